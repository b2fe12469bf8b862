// Stand-in for the host platform's plain computed tax item: group, ID, tax amount and tax rate as set, and the items it depends on.
package com.cyrinor.component.foundation.capi.spreadsheet.items;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedTaxItem;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Keeps group and ID as constructed, money and percentage as set (null before), an
 * insertion-ordered dependency set filtered by group into a new set; description is null.
 */
public class ComputedTaxItemImpl implements ComputedTaxItem
{
    private final String group;
    private final String id;
    private final Set<ComputedItem> dependsOn = new LinkedHashSet<>();
    private Money money;
    private BigDecimal percentage;

    public ComputedTaxItemImpl(String group, String id)
    {
        this.group = group;
        this.id = id;
    }

    @Override
    public String getID()
    {
        return id;
    }

    @Override
    public String getGroup()
    {
        return group;
    }

    @Override
    public String getDescription()
    {
        return null;
    }

    @Override
    public Set<ComputedItem> getDependsOn()
    {
        return dependsOn;
    }

    @Override
    public Set<ComputedItem> getDependsOn(String group)
    {
        return dependsOn.stream().filter(item -> Objects.equals(group, item.getGroup())).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    @Override
    public Money getMoney()
    {
        return money;
    }

    public void setMoney(Money money)
    {
        this.money = money;
    }

    @Override
    public BigDecimal getPercentage()
    {
        return percentage;
    }

    public void setPercentage(BigDecimal percentage)
    {
        this.percentage = percentage;
    }
}
