package com.cyrinor.sellside.appbase.b2c.capi.shipping;

/**
 * Defines method necessary to access {@link BasketShippingMethodSelectionBucketComposer} instance.
 */
public interface BasketShippingMethodSelectionBucketComposerProvider
{
    /**
     * Returns the BasketShippingMethodSelectionBucketComposer.
     * 
     * @return the composer
     */
    public BasketShippingMethodSelectionBucketComposer getBasketShippingMethodSelectionBucketComposer();

}
