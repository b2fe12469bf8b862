// Stand-in for the host platform's surcharge business object of the import surcharge of a product line item; it keeps its computed cells and result view.
package com.cyrinor.component.basket.orm.internal;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;

public class ProductLineItemImportSurchargeBOImpl extends AbstractCostInformationBOImpl implements SurchargeBO
{
    private final ComputedShippingExtraChargeItem surchargeItem;

    private final LineItemCtnrCalculationResultView calculationResultView;

    public ProductLineItemImportSurchargeBOImpl(ComputedShippingExtraChargeItem surchargeItem,
                    LineItemCtnrCalculationResultView calculationResultView, BusinessObjectContext context)
    {
        super(surchargeItem.getID(), context);
        this.surchargeItem = surchargeItem;
        this.calculationResultView = calculationResultView;
    }
}
