/*
 * Picks the shipping method selection bucket composer for a basket by reading the current
 * application's MultipleShipmentsSupported setting, then looking up the matching named object on
 * that application's type; each call repeats this lookup.
 */
package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketComposer;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketComposerProvider;

import javax.inject.Inject;

/**
 * Basket shipping method selection bucket composer provider.
 *
 */
public class BasketShippingMethodSelectionBucketComposerProviderImpl
                implements BasketShippingMethodSelectionBucketComposerProvider
{
    /**
     * Supplies the application whose configuration and type drive the choice; it is injected, and
     * the getter uses it.
     */
    @Inject
    private CurrentApplicationBOProvider applicationBOProvider;

    /**
     * Named object used when multiple shipments are supported, and also for any setting value
     * other than "false".
     */
    private static final String COMPONENT_MULTI_SHIPPING_METHOD_SELECTION_BUCKET_COMPOSER = "shippingMethodSelectionBucketComposer";

    private static final String COMPONENT_SINGLE_SHIPPING_METHOD_SELECTION_BUCKET_COMPOSER = "singleShippingMethodSelectionBucketComposer";

    /**
     * Creates a new {@link BasketShippingMethodSelectionBucketComposerProviderImpl} instance.
     */
    public BasketShippingMethodSelectionBucketComposerProviderImpl()
    {
    }

    /**
     * Get the BasketShippingMethodSelectionBucketComposer depending on if multi shipment is supported or not.
     */
    @Override
    public BasketShippingMethodSelectionBucketComposer getBasketShippingMethodSelectionBucketComposer()
    {
        ApplicationBO applicationBO = (ApplicationBO) applicationBOProvider.get();
        Configuration configuration = applicationBO.getConfiguration();
        // A missing setting defaults to "true", so applications that never set it get the
        // multi-shipment composer.
        String multipleShipment = configuration.getString("MultipleShipmentsSupported", "true");

        // Only "false", in any letter case, selects the single composer; "no" or "0" still falls
        // through to the multi-shipment one.
        if ("false".equalsIgnoreCase(multipleShipment))
        {
            return (BasketShippingMethodSelectionBucketComposer) applicationBO.getApplicationType()
                            .getNamedObject(COMPONENT_SINGLE_SHIPPING_METHOD_SELECTION_BUCKET_COMPOSER);
        }

        return (BasketShippingMethodSelectionBucketComposer) applicationBO.getApplicationType()
                        .getNamedObject(COMPONENT_MULTI_SHIPPING_METHOD_SELECTION_BUCKET_COMPOSER);
    }
}
