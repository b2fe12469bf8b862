// Stand-in for the host platform's rule group for the taxes of gross prices: tax rates per line item, the included tax rates and the rounded taxes.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleGroup;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.MultiplyMoneyWithPercentageRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.RoundMoneyRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class TaxationGrossRuleGroup extends LineItemCtnrCalculationRuleGroup
{
    private final CellSelector<ComputedMoneyItem> taxes;
    private final CellSelector<ComputedPercentageItem> taxRates;
    private final CellSelector<ComputedProductLineItem> plis;
    private final CellSelector<ComputedMoneyItem> grossPrices;
    private final SubGroup<ComputedProductLineItem, ComputedPercentageItem> pliTaxIncludedRates;
    private final SubGroup<ComputedProductLineItem, ComputedMoneyItem> pliRawTaxes;

    public TaxationGrossRuleGroup(CellSelector<ComputedMoneyItem> taxes, CellSelector<ComputedPercentageItem> taxRates,
                    CellSelector<ComputedProductLineItem> plis, CellSelector<ComputedMoneyItem> grossPrices,
                    Group<ComputedProductLineItem> rootPlis)
    {
        super("taxationGross");
        this.taxes = taxes;
        this.taxRates = taxRates;
        this.plis = plis;
        this.grossPrices = grossPrices;
        this.pliTaxIncludedRates = subGroup(rootPlis, "PLI_TAX_INCLUDED_RATES");
        this.pliRawTaxes = subGroup(rootPlis, "PLI_RAW_TAXES");
    }

    public SubGroup<ComputedProductLineItem, ComputedPercentageItem> getPliTaxIncludedRates()
    {
        return pliTaxIncludedRates;
    }

    @Override
    protected void defineRules()
    {
        addRule("determineTaxRates", new DetermineProductItemTaxRatesRule(out(taxRates), in(plis)));
        addRule("determineIncludedTaxRates", new DetermineIncludedTaxRatesRule(out(pliTaxIncludedRates), in(taxRates)));
        addRule("calculateRawTaxes", new MultiplyMoneyWithPercentageRule(out(pliRawTaxes), in(grossPrices), in(pliTaxIncludedRates)));
        addRule("roundTaxes", new RoundMoneyRule(out(taxes), in(pliRawTaxes)));
    }
}
