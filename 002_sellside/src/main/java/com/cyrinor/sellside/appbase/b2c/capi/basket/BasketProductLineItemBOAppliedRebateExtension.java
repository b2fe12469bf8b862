package com.cyrinor.sellside.appbase.b2c.capi.basket;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.Discount;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;

import java.util.Collection;

/** The Interface BasketProductLineItemBOAppliedRebateExtension. */
public interface BasketProductLineItemBOAppliedRebateExtension<T extends BasketProductLineItemBO> extends com.cyrinor.component.basket.capi.extension.BasketProductLineItemBOAppliedRebateExtension<T>
{
    /**
     * Get the total applied order rebate earned by the previous order from which this basket was reordered and which
     * this basket would like to consume to fulfill validity order value requirement. Rebate was created in the previous
     * order with the ID specified within preference "CyrinorOrderRebateTargetPromotionId" as a target promotion
     * assigned to a promotion with variable discount that generated the rebate in this moment.
     *
     * @return Money value equal to applied rebate total
     */
    Money getOrderValueRebatesTotal();

    /**
     * Gets the total amount for all applied item promotions.
     *
     * @return the item promotions total amount
     *
     * @deprecated Use {@link #getAppliedRebateAmounts()}
     */
    @Deprecated
    Money getItemPromotionsTotalAmount();

    /**
     * Gets the total amount of money that has been granted this line item from any applied rebates.
     *
     * @return the item rebates total amount
     *
     * @deprecated Deprecated, use {@link #getAppliedRebateAmounts()} instead
     */
    @Deprecated
    Money getAppliedItemRebatesTotal();

    /**
     * Gets the total amount for all applied shipping promotions.
     *
     * @return the shipping promotion total amount.
     *
     * @deprecated Use {@link #getAppliedRebateAmounts()}
     */
    @Deprecated
    Money getShippingPromotionsTotalAmount();

    /**
     * Gets the total amount of money promotions that has been granted for the shipping of this line item from any
     * applied rebates.
     *
     * @return the shipping rebates total amount
     *
     * @deprecated Deprecated, use {@link #getAppliedRebateAmounts()} instead
     */
    @Deprecated
    Money getAppliedShippingRebatesTotal();

    /**
     * Total amount of all promotions that have been applied to this line item. This includes both line item and shipping
     * promotions.
     *
     * @return the promotions total amount
     *
     * @deprecated Use {@link #getAppliedRebateAmounts()}
     */
    @Deprecated
    Money getPromotionsTotalAmount();

    /**
     * Gets the total amount of money that has been granted this line item from any applied rebates including shipping
     * rebates.
     *
     * @return the item rebates total amount
     *
     * @deprecated Use {@link #getAppliedRebateAmounts()}
     */
    @Deprecated
    Money getAppliedRebateTotal();

    /**
     * Gets the total amount of money that has been granted this line item from any applied rebates. This includes both
     * item and shipping rebates.
     *
     * @return the item rebates total amount
     *
     * @deprecated Use {@link #getAppliedRebateAmounts()}
     */
    @Deprecated
    Money getAppliedRebatesTotal();

    /**
     * Gets a collection of all applied item and shipping promotions.
     *
     * @return the applied promotions
     *
     * @deprecated Use {@link #getAppliedRebates()}
     */
    @Deprecated
    Collection<? extends AppliedRebateBO> getAppliedPromotions();

    /**
     * Gets all applied item and shipping promotions. If this item has been given free ("gifted") from a promotion that
     * targeted another item, the gifted item will be returned in the view as an applied promotion.
     *
     * @return the applied promotions by type
     *
     * @deprecated Use {@link #getAppliedRebates()}
     */
    @Deprecated
    Collection<? extends AppliedRebateBO> getAppliedRebateBOs();

    /**
     * Gets all applied shipping discounts.
     *
     * @return the applied promotions by type
     *
     * @deprecated this concept has been replaced by concept of shipping rebates
     */
    @Deprecated
    Collection<Discount> getAppliedShippingDiscounts();

    /**
     * Gets a list of all item and shipping promotion that have been applied to this line item sorted by the type of
     * promotion.
     *
     * @param type the promotion types
     * @return applied promotions by type
     *
     * @deprecated Use {@link #getAppliedRebates(String)}
     */
    @Deprecated
    Collection<? extends AppliedRebateBO> getAppliedPromotions(String type);

    /**
     * Gets a list of all item and shipping rebates that have been applied to this line item sorted by the type of
     * rebate.
     *
     * @param type the type
     * @return the applied promotions by type
     *
     * @deprecated Use {@link #getAppliedRebates(String)}
     */
    @Deprecated
    Collection<AppliedRebateBO> getAppliedRebateBOs(String type);

    /**
     * Gets a list of all coupon identifiers that this line item is enrolled in. The same coupon code is sent to several
     * calculators for calculation.
     *
     * @return List of coupon codes that were applied to this item
     *
     * @deprecated use {@link BasketBO#getAssignedCouponCodes()} instead
     */
    @Deprecated
    Collection<String> getAssignedCouponCodes();

    /**
     * Gets all applied item promotions.
     *
     * @return the applied item promotions
     *
     * @deprecated Use {@link #getAppliedItemRebates()}
     */
    @Deprecated
    Collection<? extends AppliedRebateBO> getAppliedItemPromotions();

    /**
     * Gets all applied item discounts.
     *
     * @return the applied item promotions
     *
     * @deprecated this concept has been replaced by concept of item rebates
     */
    @Deprecated
    Collection<Discount> getAppliedItemDiscounts();

    /**
     * Gets all applied item promotions.
     *
     * @return the applied promotions by type
     *
     * @deprecated Use {@link #getAppliedItemRebateBOs()}
     */
    @Deprecated
    Collection<? extends AppliedRebateBO> getAppliedItemRebates();

    /**
     * Gets all applied item promotions.
     *
     * @return the applied item promotions
     *
     * @deprecated use getAppliedItemRebates instead
     */
    @Deprecated
    Collection<? extends AppliedRebateBO> getAppliedItemRebateBOs();

    /**
     * Gets all applied shipping promotions.
     *
     * @return the applied shipping promotions
     *
     * @deprecated use getAppliedRebateBOs instead
     */
    @Deprecated
    Collection<? extends AppliedRebateBO> getAppliedShippingPromotions();

    /**
     * Gets all applied shipping promotions.
     *
     * @return the applied shipping promotions
     *
     * @deprecated use getAppliedShippingRebates instead
     */
    @Deprecated
    Collection<AppliedRebateBO> getAppliedShippingRebateBOs();
}
