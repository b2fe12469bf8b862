package com.cyrinor.sellside.appbase.b2c.capi.basket;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.BasketShippingBucketBO;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;

import java.util.Collection;

/**
 * The Class BasketShippingBucketBOAppliedRebateExtension. This class extends the
 * BasketShippingBucketBOAppliedRebateExtension given by the Foundation. New methods are added for getting applied item
 * rebates or promotions.
 */
public interface BasketShippingBucketBOAppliedRebateExtension<B extends BasketShippingBucketBO> extends com.cyrinor.component.basket.capi.extension.BasketShippingBucketBOAppliedRebateExtension<B>
{
    /**
     * Get the total applied shipping promotions that could be granted in backend.
     *
     * @return Money value that could be applied as shipping promotion
     *
     * @deprecated replaced by more generic method {@link #getAppliedRebateAmounts() }
     */
    @Deprecated
    Money getShippingPromotionsTotalAmount();

    /**
     * Gets all applied shipping promotions.
     *
     * @return the applied shipping promotions
     *
     * @deprecated based on old promotion concept, has been replaced by new rebate concept
     */
    @Deprecated
    Collection<? extends AppliedRebateBO> getAppliedShippingPromotions();
}
