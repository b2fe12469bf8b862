// Stand-in for the host platform's helper that turns computed tax cells (or rate/amount maps) into applied taxes.
package com.cyrinor.component.basket.orm.internal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedTaxItem;

public class AppliedTaxHelper
{
    /**
     * @return one applied tax per tax cell: its amount at its tax rate; empty for <code>null</code>
     */
    public static List<AppliedTax> convertToAppliedTaxes(Collection<ComputedTaxItem> taxItems)
    {
        List<AppliedTax> appliedTaxes = new ArrayList<>();
        if (taxItems != null)
        {
            for (ComputedTaxItem taxItem : taxItems)
            {
                appliedTaxes.add(new AppliedTax(taxItem.getMoney(), taxItem.getPercentage()));
            }
        }
        return appliedTaxes;
    }

    /**
     * @return one applied tax per entry: the amount at the tax rate of its key; empty for <code>null</code>
     */
    public static List<AppliedTax> convertToAppliedTaxes(Map<Double, Money> taxesByRate)
    {
        List<AppliedTax> appliedTaxes = new ArrayList<>();
        if (taxesByRate != null)
        {
            for (Map.Entry<Double, Money> entry : taxesByRate.entrySet())
            {
                BigDecimal rate = entry.getKey() == null ? null : BigDecimal.valueOf(entry.getKey());
                appliedTaxes.add(new AppliedTax(entry.getValue(), rate));
            }
        }
        return appliedTaxes;
    }
}
