// Stand-in for the host platform's group of calculation rules: like a rule set, but its groups are named after the group's prefix ("prefix.NAME"); its rules are added to a rule set with addRules.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class LineItemCtnrCalculationRuleGroup implements CellSelector<Object>
{
    final String groupPrefix;
    private final Map<String, CalculationRule> rules = new LinkedHashMap<>();
    private final Map<String, List<CellSelector<?>>> inputs = new LinkedHashMap<>();
    private final Map<String, List<CellSelector<?>>> outputs = new LinkedHashMap<>();
    private List<CellSelector<?>> pendingInputs = new ArrayList<>();
    private List<CellSelector<?>> pendingOutputs = new ArrayList<>();
    private boolean defined;

    protected LineItemCtnrCalculationRuleGroup(String groupPrefix)
    {
        this.groupPrefix = groupPrefix;
    }

    protected <T> Group<T> group(String name)
    {
        return new Group<>(groupPrefix + "." + name);
    }

    protected <T> GroupSet<T> groupset(String groupPrefix)
    {
        return new GroupSet<>(this.groupPrefix + "." + groupPrefix);
    }

    protected <T> Group<T> group(GroupSet<T> groupSet, String name)
    {
        return LineItemCtnrCalculationRuleSet.group(groupSet, name);
    }

    protected <T> Cell<T> cell(Group<?> group, String id)
    {
        return LineItemCtnrCalculationRuleSet.cell(group, id);
    }

    protected <T> Cell<T> cell(String group, String id)
    {
        return LineItemCtnrCalculationRuleSet.cell(group, id);
    }

    protected <P extends ComputedItem, T> SubGroup<P, T> subGroup(Group<P> parent, String name)
    {
        return new SubGroup<>(parent, groupPrefix + "." + name);
    }

    protected <P extends ComputedItem, T> SubGroup<P, T> subGroup(SubGroup<?, P> parent, String name)
    {
        return new SubGroup<>(parent, groupPrefix + "." + name);
    }

    /**
     * Marks the selector as an input of the rule (or rule group) that is added next.
     */
    protected <T> CellSelector<T> in(CellSelector<T> selector)
    {
        pendingInputs.add(selector);
        return selector;
    }

    /**
     * Marks the selector as an output of the rule (or rule group) that is added next.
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
        wire(name);
    }

    /**
     * Adds the rules of another rule group, named "name.ruleName"; the selectors marked with in and out since the
     * previous rule (those handed to the other group) are kept under the name.
     */
    protected void addRules(String name, LineItemCtnrCalculationRuleGroup ruleGroup)
    {
        for (Map.Entry<String, CalculationRule> entry : ruleGroup.getRules().entrySet())
        {
            rules.put(name + "." + entry.getKey(), entry.getValue());
        }
        wire(name);
    }

    private void wire(String name)
    {
        inputs.put(name, pendingInputs);
        outputs.put(name, pendingOutputs);
        pendingInputs = new ArrayList<>();
        pendingOutputs = new ArrayList<>();
    }

    /**
     * The rules of this group by name; defineRules() runs once, on the first call.
     */
    public Map<String, CalculationRule> getRules()
    {
        if (!defined)
        {
            defined = true;
            defineRules();
        }
        return Collections.unmodifiableMap(rules);
    }

    Map<String, List<CellSelector<?>>> getInputs()
    {
        getRules();
        return inputs;
    }

    Map<String, List<CellSelector<?>>> getOutputs()
    {
        getRules();
        return outputs;
    }

    protected abstract void defineRules();
}
