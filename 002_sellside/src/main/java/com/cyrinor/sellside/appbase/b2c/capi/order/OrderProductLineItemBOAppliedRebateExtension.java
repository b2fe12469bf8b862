package com.cyrinor.sellside.appbase.b2c.capi.order;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.Discount;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;

/**
 * Order line item extension that gives the promotions (rebates) applied to one product line item and their totals.
 * Extension ID "AppliedRebate".
 */
public interface OrderProductLineItemBOAppliedRebateExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    public Money getItemPromotionsTotalAmount();

    /**
     * @deprecated Use {@link #getItemPromotionsTotalAmount()} instead.
     */
    @Deprecated
    public Money getAppliedItemRebatesTotal();

    public Money getShippingPromotionsTotalAmount();

    /**
     * @deprecated Use {@link #getShippingPromotionsTotalAmount()} instead.
     */
    @Deprecated
    public Money getAppliedShippingRebatesTotal();

    public Money getPromotionsTotalAmount();

    /**
     * @deprecated Use {@link #getPromotionsTotalAmount()} instead.
     */
    @Deprecated
    public Money getAppliedRebateTotal();

    /**
     * @deprecated Use {@link #getPromotionsTotalAmount()} instead.
     */
    @Deprecated
    public Money getAppliedRebatesTotal();

    public Collection<? extends AppliedRebateBO> getAppliedPromotions();

    /**
     * @deprecated Use {@link #getAppliedPromotions()} instead.
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedRebateBOs();

    public Collection<? extends AppliedRebateBO> getAppliedPromotions(String couponCode);

    /**
     * @deprecated Use {@link #getAppliedPromotions(String)} instead.
     */
    @Deprecated
    public Collection<AppliedRebateBO> getAppliedRebateBOs(String couponCode);

    public Collection<? extends AppliedRebateBO> getAppliedItemPromotions();

    /**
     * @deprecated Use {@link #getAppliedItemPromotions()} instead.
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedItemRebates();

    /**
     * @deprecated Use {@link #getAppliedItemPromotions()} instead.
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedItemRebateBOs();

    public Collection<Discount> getAppliedItemDiscounts();

    public Collection<Discount> getAppliedShippingDiscounts();

    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions();

    /**
     * @deprecated Use {@link #getAppliedShippingPromotions()} instead.
     */
    @Deprecated
    public Collection<AppliedRebateBO> getAppliedShippingRebateBOs();

    public Collection<String> getAssignedCouponCodes();
}
