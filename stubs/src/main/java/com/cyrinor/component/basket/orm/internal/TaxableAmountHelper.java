// Stand-in for the host platform's helper that sums the taxable amounts of computed tax cells per tax rate.
package com.cyrinor.component.basket.orm.internal;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedTaxItem;

public class TaxableAmountHelper
{
    /**
     * @return the sum of the amounts per tax rate, in the order the rates first occur; empty for <code>null</code>
     */
    public static Map<BigDecimal, Money> getTaxableAmounts(Collection<ComputedTaxItem> taxItems)
    {
        Map<BigDecimal, Money> amounts = new LinkedHashMap<>();
        if (taxItems != null)
        {
            for (ComputedTaxItem taxItem : taxItems)
            {
                Money money = taxItem.getMoney();
                amounts.merge(taxItem.getPercentage(), money,
                                (sum, add) -> new Money(sum.getCurrencyMnemonic(), sum.getValue().add(add.getValue())));
            }
        }
        return amounts;
    }
}
