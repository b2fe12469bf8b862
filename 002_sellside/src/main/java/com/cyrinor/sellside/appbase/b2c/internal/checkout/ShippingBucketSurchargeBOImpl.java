package com.cyrinor.sellside.appbase.b2c.internal.checkout;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.AbstractCostInformationBOImpl;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;

/**
 * Surcharge of one shipping bucket (of a basket or an order) caused by one shipping rule.
 */
public class ShippingBucketSurchargeBOImpl extends AbstractCostInformationBOImpl implements SurchargeBO
{
    /**
     * Separator of the bucket ID and the extra charge ID in the ID of the surcharge.
     */
    private static final String ID_SEPARATOR = "_";

    /**
     * @param shippingBucketItem
     *            the computed shipping bucket the surcharge belongs to
     * @param surchargeItem
     *            the computed extra charge (the surcharge and its shipping rule)
     * @param calculationResultView
     *            the calculation result view of the basket or order
     * @param context
     *            the business object context
     */
    public ShippingBucketSurchargeBOImpl(ComputedShippingBucketItem shippingBucketItem,
                    ComputedShippingExtraChargeItem surchargeItem, LineItemCtnrCalculationResultView calculationResultView,
                    BusinessObjectContext context)
    {
        super(shippingBucketItem.getID() + ID_SEPARATOR + surchargeItem.getID(), context);
    }
}
