// Stand-in for the host platform's rule set of a basket/order calculation: defineRules() declares cells (group/cell/groupset) and named rules; the set keeps them, the host engine runs them.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LineItemCtnrCalculationRuleSet implements CellSelector<Object>
{
    private final Map<String, CalculationRule> rules = new LinkedHashMap<>();

    protected static <T> Group<T> group(String name)
    {
        return new Group<>(name);
    }

    protected static <T> GroupSet<T> groupset(String groupPrefix)
    {
        return new GroupSet<>(groupPrefix);
    }

    /**
     * The group of a group set: the set's prefix followed by the name.
     */
    protected static <T> Group<T> group(GroupSet<T> groupSet, String name)
    {
        return new Group<>(groupSet.getGroupPrefix() + name);
    }

    protected static <T> Cell<T> cell(Group<?> group, String id)
    {
        return new Cell<>(group.getGroup(), id);
    }

    protected static <T> Cell<T> cell(String group, String id)
    {
        return new Cell<>(group, id);
    }

    protected <T> CellSelector<T> in(CellSelector<T> selector)
    {
        return selector;
    }

    protected <T> CellSelector<T> out(CellSelector<T> selector)
    {
        return selector;
    }

    protected void addRule(String name, CalculationRule rule)
    {
        rules.put(name, rule);
    }

    /**
     * Adds the rules of a rule group, named "prefix.ruleName" after the group's prefix.
     */
    protected void addRules(LineItemCtnrCalculationRuleGroup ruleGroup)
    {
        for (Map.Entry<String, CalculationRule> entry : ruleGroup.getRules().entrySet())
        {
            rules.put(ruleGroup.groupPrefix + "." + entry.getKey(), entry.getValue());
        }
    }

    /**
     * The rules added so far, by name, in the order they were added.
     */
    public Map<String, CalculationRule> getRules()
    {
        return Collections.unmodifiableMap(rules);
    }

    protected abstract void defineRules();
}
