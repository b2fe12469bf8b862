package com.cyrinor.sellside.appbase.b2c.capi.promotion;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.Discount;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;

import java.util.Collection;

/**
 * This is the extension for <code>ProductLineItemBO</code>s for managing AppliedRebates.
 * 
 * @deprecated will only get link promotion specific coupon code or promotion related methods,
 *             instead use interface
 *             {@link com.cyrinor.component.promotion.capi.ProductLineItemAppliedRebateExtension}
 */
@Deprecated
public interface ProductLineItemAppliedRebateExtension<B extends BusinessObject>
    extends BusinessObjectExtension<B>
{
    
    /**
     * This constant defines the extension ID.
     */
    public static final String EXTENSION_ID = "AppliedRebate";


    /**
     * Returns the collection of applied product promotions.
     * 
     * @deprecated use {@link RebateCtnrCalculatable#getAppliedRebates()}
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedPromotions();


    /**
     * Returns the collection of applied order level promotions.
     * 
     * @deprecated use {@link RebateCtnrCalculatable#getAppliedRebates()}
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedShippingPromotions();


    /**
     * Returns the collection of applied item level promotions. This excludes order/cart level
     * promotions.
     * 
     * @deprecated Use
     *             {@link RebateCalculatable#getContainablePromotionRebateDescriptions()} removing
     *             rows containing products that don't contain eligibleWatcher when
     *             RebateType#PRODUCT Use
     *             {@link RebateCalculatable#getContainableOrderRebateDescriptions()} removing rows
     *             containing products that don't contain eligibleWatcher when
     *             RebateType#PRODUCT_LOT or RebateType#PRODUCT_VALUE Use applicable RebateTypes
     *             RebateCalculatable#getContainableRebateDescriptions(RebateType) removing rows
     *             containing products that don't contain eligibleWatcher when
     *             RebateType#PRODUCT_LOT or RebateType#PRODUCT_VALUE Call getProductRebate() on the
     *             products in the descriptions
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedItemPromotions();

    /**
     * Returns the collection of applied product promotions for the coupon code that is provided for
     * this coupon code extension, else an empty Collection.
     * 
     * @param couponCode A coupon code
     * @return The collection of applied promotions.
     * @deprecated use {@link RebateCtnrCalculatable#getAppliedRebates(String)}
     */
    @Deprecated
    public Collection<? extends AppliedRebateBO> getAppliedPromotions(String couponCode);

    /**
     * Returns a collection of product rebate discounts.
     * 
     * @return the collection of product rebate discounts
     * @deprecated use {@link RebateCalculatable#getContainableRebateDescriptions(RebateType)}
     *             .getProductRebate() with RebateType#PRODUCT_LOT and
     *             RebateType#PRODUCT_VALUE
     */
    @Deprecated
    public Collection<Discount> getAppliedItemDiscounts();
    

    /**
     * Returns a collection of shipping rebate discounts.
     * 
     * @return the collection of shiping rebate discounts
     * @deprecated use interface
     *             {@link com.cyrinor.component.marketing.capi.promotion.calculation.orderprocess.orderprocess.rule.RebateCalculationObject.ShippingRebateCalculationObject}
     *             After implementing this interface, call
     *             com.cyrinor.component.calculation.capi.orderprocess.rule.DiscountsCalculationObject#getOrderShippingRebateDiscounts()
     */
    @Deprecated
    public Collection<Discount> getAppliedShippingDiscounts();
    
    /**
     * Gets the assigned coupon codes for this extension.
     * 
     * @return all coupon code in applied rebates
     * @deprecated use {@link RebateCalculatable#getCouponCodes()}
     */
    @Deprecated
    public Collection<String> getAssignedCouponCodes();

    /**
     * Returns the total amount of all applied product promotions.
     * 
     * @return The promotions total amount.
     * @deprecated use {@link RebateCalculatable#getRebatesTotal()}
     */
    @Deprecated
    public Money getPromotionsTotalAmount();

    /**
     * Returns the total amount of all applied product promotions.
     * 
     * @return The promotions total amount.
     * @deprecated use {@link RebateCalculatable#getContainableProductRebatesTotal(String)}
     */
    @Deprecated
    public Money getItemPromotionsTotalAmount();

    /**
     * Returns the total amount of all applied order promotions.
     * 
     * @return The promotions total amount.
     */
    public Money getOrderValueRebatesTotal();

    /**
     * Returns the total amount of all promotions applied to the shipping method.
     * 
     * @return The promotions total amount.
     * @deprecated use interface
     *             {@link com.cyrinor.component.marketing.capi.promotion.calculation.orderprocess.orderprocess.rule.RebateCalculationObject.ShippingRebateCalculationObject}
     *             and call RebateCalculationObject#getBucketRebatesTotal() on it
     */
    @Deprecated
    public Money getShippingPromotionsTotalAmount();

}
