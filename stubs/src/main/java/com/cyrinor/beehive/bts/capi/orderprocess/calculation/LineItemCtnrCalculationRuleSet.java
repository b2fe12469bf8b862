// Stand-in for the host platform's rule set of a basket/order calculation: defineRules() declares cells (group/cell/groupset) and named rules wired to them with in/out; the set keeps them, the host engine runs them.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class LineItemCtnrCalculationRuleSet implements CellSelector<Object>
{
    private final Map<String, CalculationRule> rules = new LinkedHashMap<>();
    private final Map<String, List<CellSelector<?>>> inputs = new LinkedHashMap<>();
    private final Map<String, List<CellSelector<?>>> outputs = new LinkedHashMap<>();
    private List<CellSelector<?>> pendingInputs = new ArrayList<>();
    private List<CellSelector<?>> pendingOutputs = new ArrayList<>();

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

    /**
     * Marks the selector as an input of the rule that is added next.
     */
    protected <T> CellSelector<T> in(CellSelector<T> selector)
    {
        pendingInputs.add(selector);
        return selector;
    }

    /**
     * Marks the selector as an output of the rule that is added next.
     */
    protected <T> CellSelector<T> out(CellSelector<T> selector)
    {
        pendingOutputs.add(selector);
        return selector;
    }

    /**
     * Adds the rule under the name, wired to the selectors marked with in and out since the previous rule.
     */
    protected void addRule(String name, CalculationRule rule)
    {
        rules.put(name, rule);
        inputs.put(name, pendingInputs);
        outputs.put(name, pendingOutputs);
        pendingInputs = new ArrayList<>();
        pendingOutputs = new ArrayList<>();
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
        ruleGroup.getInputs().forEach((name, cells) -> inputs.put(ruleGroup.groupPrefix + "." + name, cells));
        ruleGroup.getOutputs().forEach((name, cells) -> outputs.put(ruleGroup.groupPrefix + "." + name, cells));
    }

    /**
     * The rules added so far, by name, in the order they were added.
     */
    public Map<String, CalculationRule> getRules()
    {
        return Collections.unmodifiableMap(rules);
    }

    /**
     * The input selectors of the rules (and of the rule groups added by name), by name.
     */
    public Map<String, List<CellSelector<?>>> getInputs()
    {
        return Collections.unmodifiableMap(inputs);
    }

    /**
     * The output selectors of the rules (and of the rule groups added by name), by name.
     */
    public Map<String, List<CellSelector<?>>> getOutputs()
    {
        return Collections.unmodifiableMap(outputs);
    }

    protected abstract void defineRules();
}
