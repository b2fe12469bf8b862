package com.cyrinor.sellside.appbase.b2c.capi.promotion;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;

import java.util.Collection;

/**
 * This is the extension to <code>ShippingBucketBO</code>s for managing AppliedRebates.
 * </p>
 * Important: It must be stored in the same BO context.
 *
 * @deprecated will only get link promotion specific coupon code or promotion related methods,
 *             instead use interface
 *             {@link com.cyrinor.component.promotion.capi.ShippingBucketBOAppliedRebateExtension}
 */
@Deprecated
public interface ShippingBucketBOAppliedRebateExtension<B extends BusinessObject>
    extends BusinessObjectExtension<B>
{

    /**
     * This constant defines the extension ID.
     */
    public static final String EXTENSION_ID = "AppliedRebate";


    /**
     * Returns the collection of applied shipping order promotions.
     * 
     * @deprecated
     *             use {@link RebateCtnrCalculatable#getAppliedRebates(RebateType)} passing
     *             {@link RebateTypeConstants#PROMOTION_REBATE_TYPE}
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions();

    /**
     * Returns the total amount of all promotions applied to shipping.
     * 
     * @return The shipping promotions total amount.
     * @deprecated use interface
     *             {@link com.cyrinor.component.marketing.capi.promotion.calculation.orderprocess.orderprocess.rule.RebateCalculationObject.OrderModificationObject}
     *             and call RebateCalculationObject#getBucketRebatesTotal() on it
     */
    @Deprecated
    public Money getShippingPromotionsTotalAmount();
}
