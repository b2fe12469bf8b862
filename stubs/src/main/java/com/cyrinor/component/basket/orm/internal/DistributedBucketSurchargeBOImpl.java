// Stand-in for the host platform's surcharge business object of the share of a shipping bucket surcharge distributed to a product line item; it keeps its computed cells and result view.
package com.cyrinor.component.basket.orm.internal;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;

public class DistributedBucketSurchargeBOImpl extends AbstractCostInformationBOImpl implements SurchargeBO
{
    private final ComputedShippingExtraChargeItem surchargeItem;

    private final ComputedMoneyItem costItem;

    private final LineItemCtnrCalculationResultView calculationResultView;

    public DistributedBucketSurchargeBOImpl(ComputedShippingExtraChargeItem surchargeItem, ComputedMoneyItem costItem,
                    LineItemCtnrCalculationResultView calculationResultView, BusinessObjectContext context)
    {
        super(costItem.getID(), context);
        this.surchargeItem = surchargeItem;
        this.costItem = costItem;
        this.calculationResultView = calculationResultView;
    }
}
