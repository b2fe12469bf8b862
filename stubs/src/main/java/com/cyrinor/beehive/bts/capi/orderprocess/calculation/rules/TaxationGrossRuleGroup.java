// Stand-in for the host platform's rule group for the taxes of gross prices: it gives the sub-group of the included tax rates per root line item; its rules are the host's.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleGroup;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class TaxationGrossRuleGroup extends LineItemCtnrCalculationRuleGroup
{
    private final SubGroup<ComputedProductLineItem, ComputedPercentageItem> pliTaxIncludedRates;

    /**
     * Here only rootPlis is used and no rules are defined, unlike the host platform's group.
     */
    public TaxationGrossRuleGroup(CellSelector<ComputedMoneyItem> taxes, CellSelector<ComputedPercentageItem> taxRates,
                    CellSelector<ComputedProductLineItem> plis, CellSelector<ComputedMoneyItem> grossPrices,
                    Group<ComputedProductLineItem> rootPlis)
    {
        super("taxationGross");
        this.pliTaxIncludedRates = subGroup(rootPlis, "PLI_TAX_INCLUDED_RATES");
    }

    public SubGroup<ComputedProductLineItem, ComputedPercentageItem> getPliTaxIncludedRates()
    {
        return pliTaxIncludedRates;
    }

    @Override
    protected void defineRules()
    {
    }
}
