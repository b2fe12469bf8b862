package com.cyrinor.sellside.appbase.b2c.capi.order;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;

/**
 * Order extension that gives the promotions (rebates) applied to an order, their totals and the coupon and promotion
 * codes assigned to the order. Extension ID "AppliedRebate".
 */
public interface OrderBOAppliedRebateExtension<T extends BusinessObject> extends com.cyrinor.component.order.capi.extension.OrderBOAppliedRebateExtension<T>
{
    /**
     * @return the total of the promotions applied to single line items
     */
    public Money getLineItemPromotionsTotalAmount();

    /**
     * @return the total of the value promotions (line item and order level)
     */
    public Money getValuePromotionsTotalAmount();

    /**
     * @return the total of the promotions applied to the order value
     */
    public Money getOrderPromotionsTotalAmount();

    /**
     * @return the total of the shipping promotions applied to single line items
     */
    public Money getItemShippingPromotionsTotalAmount();

    /**
     * @return the total of the shipping promotions applied to shipping buckets
     */
    public Money getBucketShippingPromotionsTotalAmount();

    /**
     * @return the total of the shipping promotions applied to the order
     */
    public Money getOrderShippingPromotionsTotalAmount();

    /**
     * @return the total of all shipping promotions
     */
    public Money getShippingPromotionsTotalAmount();

    /**
     * @return the total of all promotions
     */
    public Money getPromotionsTotalAmount();

    /**
     * @param promoCode
     *            a promotion code
     * @return the total of the promotions applied through the given code
     */
    public Money getPromotionsTotalAmount(String promoCode);

    /**
     * @deprecated Use {@link #getPromotionsTotalAmount(String)} instead.
     */
    @Deprecated
    public Money getRebatesTotal(String promoCode);

    public Collection<? extends AppliedRebateBO> getAppliedLineItemPromotions();

    /**
     * @deprecated Use {@link #getAppliedLineItemPromotions()} instead.
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedItemRebates();

    public Collection<? extends AppliedRebateBO> getAppliedLineItemPromotions(boolean hasCoupon);

    public Collection<? extends AppliedRebateBO> getAppliedOrderPromotions();

    /**
     * @deprecated Use {@link #getAppliedOrderPromotions()} instead.
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedOrderRebates();

    public Collection<? extends AppliedRebateBO> getAppliedOrderPromotions(boolean hasCoupon);

    public Collection<? extends AppliedRebateBO> getAppliedOrderShippingPromotions();

    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions();

    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions(boolean hasCoupon);

    public Collection<? extends AppliedRebateBO> getAppliedPromotions();

    public Collection<? extends AppliedRebateBO> getAppliedPromotions(String couponCode);

    public Collection<? extends AppliedRebateBO> getAppliedPromotions(boolean hasCoupon);

    /**
     * @return the coupon codes assigned to the order
     */
    public Collection<String> getAssignedCouponCodes();
}
