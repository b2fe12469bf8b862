package com.cyrinor.sellside.appbase.b2c.capi.promotion;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;

import java.util.Collection;

/**
 * This is the extension to <code>LineItemCtnrBO</code>s container BOs for rebates applied to order level.
 * 
 * @deprecated use {@link com.cyrinor.component.promotion.capi.LineItemCtnrAppliedRebateExtension}
 */
@Deprecated
public interface LineItemCtnrAppliedRebateExtension<B extends BusinessObject>
                extends BusinessObjectExtension<B>
{
    
    /**
     * Returns the collection of cart level applied order promotions.
     * 
     * @deprecated use getAppliedRebates() behind the scenes
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedOrderPromotions();
    
    /**
     * Returns the total amount of all applied order promotions.
     * 
     * @return The promotions total amount.
     * @deprecated use getOrderPromotionsTotal() inherited from interface
     *             AppliedRebateCtnrCalculatable
     */
    @Deprecated
    public Money getOrderPromotionsTotalAmount();

    /**
     * Returns the total amount of all promotions applied to the ShippingMethodBO.
     * 
     * @return The promotions total amount.
     * @deprecated Use getOrderShippingRebateDiscounts() behind the scenes
     *             Use getShippingBucketRebateDiscounts() mostly behind the scenes
     */
    @Deprecated
    public Money getShippingPromotionsTotalAmount();

    /**
     * Gets the applied shipping order rebates for this extension.
     * 
     * @return the applied shipping order rebates
     * @deprecated use
     *             {@link com.cyrinor.component.order.capi.AppliedOrderShippingRebateCtnrCalculatable#}
     *             getAppliedOrderShipingRebates()
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions();

    /**
     * Gets the applied order shipping rebates for this extension.
     * 
     * @deprecated Use getOrderShippingRebateDiscounts() behind the scenes
     *             Use getAppliedShippingRebates() instead
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedOrderShippingPromotions();

    /**
     * Gets the applied promotions, both item and order/cart, for this extension.
     * 
     * @return The list of applied promotion BOs.
     * @deprecated use {@link AppliedRebateCtnrCalculatable#getAppliedRebates()}
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedPromotions();
    
    /**
     * Returns the total amount of all applied promotions, both item/LineItemCtnr level and
     * order/cart level.
     * 
     * @return The promotions total amount.
     * @deprecated use {@link AppliedRebateCtnrCalculatable#getAmountTotal(String)}
     */
    @Deprecated
    public Money getPromotionsTotalAmount();

    /**
     * Returns the total amount of all applied item level promotions. This excludes order/cart level
     * promotions.
     * 
     * @return The promotions total amount.
     * @deprecated Use
     *             {@link com.cyrinor.component.marketing.capi.promotion.calculation.Calculatable#getContainableProductItemRebateDiscounts()}
     *             Use getProductRebate() on products in the promotions action instead
     */
    @Deprecated
    public Money getLineItemPromotionsTotalAmount();

    /**
     * Gets the applied item level promotions for this extension. This excludes order/cart level
     * promotions.
     * 
     * @deprecated Use AppliedRebateCtnrCalculatable#getAppliedRebates(String) removing
     *             rows with RebateCalculationInfoBO containing products that don't contain
     *             eligiblleWatcher Use
     *             RebateCalculationInfoBO#getAppliedRebateItemBOsTotalQuantity(ProductContainable)
     *             to get total applied promotion quantity
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedLineItemPromotions();

    /**
     * Gets the applied promotions, both item and order/cart, for the coupon code that is provided
     * for this coupon code extension, else an empty Collection.
     * 
     * @return the applied rebate BOs for this extension's coupon code
     * @deprecated use {@link AppliedRebateCtnrCalculatable#getAppliedRebates(String)}
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedPromotions(String couponCode);

    /**
     * Sum of amounts of the promotions, both item/cart and order/cart level, for the coupon code
     * that is provided for this coupon code extension, else Money#ZERO_USD.
     * 
     * @return the promotions total amount for this extension's coupon code
     * @deprecated use {@link AppliedRebateCtnrCalculatable#getAmountTotal(String)}
     */
    @Deprecated
    public Money getPromotionsTotalAmount(String couponCode);
    
    /**
     * Gets the assigned coupon codes for this extension.
     * 
     * @return all coupon code in applied rebates
     */
    @Deprecated
    public Collection<String> getAssignedCouponCodes();

    /**
     * Gets the applied promotions, both item and order/cart, for this extension.
     * 
     * @param ignoreObsoletePromotions If true, the result is filtered and only the valid active ones
     *            are returned
     * @return The list of applied promotion BOs.
     * @deprecated
     *             use {@link com.cyrinor.component.promotion.capi.AppliedRebateCtnrCalculatable#getAppliedRebates()}
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedPromotions(boolean ignoreObsoletePromotions);

    /**
     * Gets the applied order level promotions for this extension.
     * 
     * @param ignoreObsoletePromotions If true, the result is filtered and only the valid active ones
     *            are returned
     * @deprecated Use getOrderRebateDiscounts() behind the scenes. Use
     *             getAppliedRebates() instead
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedOrderPromotions(boolean ignoreObsoletePromotions);

    /**
     * Gets the applied shipping promotions for this extension.
     * 
     * @param ignoreObsoletePromotions If true, the result is filtered and only the valid active ones
     *            are returned
     * @deprecated Use getAppliedRebates() behind the scenes
     *             Use getShippingBucketRebateDiscounts() mostly behind the scenes
     *             Use getAppliedRebates() instead
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions(boolean ignoreObsoletePromotions);

    /**
     * Gets the applied item level promotions for this extension. This excludes order/cart level
     * promotions.
     * 
     * @param ignoreObsoletePromotions If true, the result is filtered and only the valid active ones
     *            are returned
     * @deprecated Use AppliedRebateCtnrCalculatable#getAppliedRebates() and remove rows
     *             with RebateCalculationInfoBO containing products that don't contain
     *             eligiblleWatcher instead
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedLineItemPromotions(boolean ignoreObsoletePromotions);

}
