package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.internal.promotion.AbstractShippingBucketBOAppliedRebateExtension;

/**
 * Extension of {@link OrderShippingBucketBOImpl} with the promotions (rebates) applied to the shipping of the bucket.
 * Extension ID "AppliedRebate".
 */
public class OrderShippingBucketBOAppliedRebateExtensionImpl
                extends AbstractShippingBucketBOAppliedRebateExtension<OrderShippingBucketBOImpl>
{
    /**
     * Creates new instance for the specified extension ID and extended object.
     * 
     * @param extensionID ID of this extension
     * @param extendedObject the {@link OrderShippingBucketBOImpl shipping bucket} this extensions extends
     */
    public OrderShippingBucketBOAppliedRebateExtensionImpl(String extensionID, OrderShippingBucketBOImpl extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    protected LineItemCtnrCalculationResultView getCalculationResultView()
    {
        return getExtendedObject().getCalculationResultView();
    }
}
