/*
 * Builds the ShippingBucket extension for baskets. The factory keeps a
 * ShippingBucketComposerProvider that arrives through its setter and hands it to each new
 * extension's constructor. It then runs NamingMgr's object graph member injection on that
 * extension to fill its @Inject fields. The setter therefore has to run before createExtension, or
 * the extension would throw a NullPointerException the first time it composes buckets.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.extension.BasketBOShippingBucketExtension;
import com.cyrinor.component.shipping.capi.shippingbucketcomposer.ShippingBucketComposerProvider;

public class BasketBOShippingBucketExtensionFactory extends AbstractBusinessObjectExtensionFactory<BasketBO>
{
    private static final Class<?> EXTENSION_CLASS = BasketBOShippingBucketExtensionImpl.class;
    /**
     * Passed as the extension ID to every extension this factory creates.
     */
    private static final String EXTENSION_ID = "ShippingBucket";
    private ShippingBucketComposerProvider shippingBucketComposerProvider;

    public BasketBOShippingBucketExtensionFactory()
    {
        super();
    }

    public BusinessObjectExtension<BasketBO> createExtension(BasketBO object)
    {
        final BasketBOShippingBucketExtension extension = new BasketBOShippingBucketExtensionImpl(EXTENSION_ID, object, shippingBucketComposerProvider);
        // The constructor does not set the extension's @Inject fields, such as its shipping
        // configuration provider; this call fills them before the extension is returned.
        NamingMgr.getObjectGraph().injectMembers(extension);
        return (BusinessObjectExtension)extension;
    }

    public Class<BasketBO> getExtendedType()
    {
        return BasketBO.class;
    }

    /**
     *  method for the contained field injection declared on the interface.
     *
     * @return current value that was injected
     */
    public ShippingBucketComposerProvider getShippingBucketComposerProvider()
    {
        return shippingBucketComposerProvider;
    }

    /**
     *  method for the contained field injection declared on the interface.
     * @param shippingBucketComposerProvider
     */
    public void setShippingBucketComposerProvider(ShippingBucketComposerProvider shippingBucketComposerProvider)
    {
        this.shippingBucketComposerProvider = shippingBucketComposerProvider;
    }
}
