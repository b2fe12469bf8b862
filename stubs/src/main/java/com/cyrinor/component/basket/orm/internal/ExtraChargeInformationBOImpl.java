// Stand-in for the host platform's cost information of a shipping extra charge (override or surcharge): the charge item and its cost cell.
package com.cyrinor.component.basket.orm.internal;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;

public class ExtraChargeInformationBOImpl extends AbstractCostInformationBOImpl implements CostInformationBO
{
    private final ComputedShippingExtraChargeItem extraChargeItem;

    private final ComputedMoneyItem costItem;

    public ExtraChargeInformationBOImpl(ComputedShippingExtraChargeItem extraChargeItem, ComputedMoneyItem costItem,
                    BusinessObjectContext context)
    {
        super(costItem.getID(), context);
        this.extraChargeItem = extraChargeItem;
        this.costItem = costItem;
    }
}
