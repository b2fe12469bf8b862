/*
 * Creates the shipping bucket extension for order business objects. Each createExtension call
 * wraps the given OrderBOImpl in a new OrderBOShippingBucketExtensionImpl under the ID
 * "ShippingBucket" and has NamingMgr inject its members before returning it. getExtendedType ties
 * the factory to OrderBOImpl.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOShippingBucketExtension;

/**
 * {@link com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory} implementation for creating new
 * {@link OrderBOShippingBucketExtensionImpl}
 */
public class OrderBOShippingBucketExtensionFactory extends
                AbstractBusinessObjectExtensionFactory<OrderBOImpl>
{
    private static final Class<?> EXTENSION_CLASS = OrderBOShippingBucketExtensionImpl.class;

    /** Extension ID of the created {@link OrderBOShippingBucketExtensionImpl} */
    private static final String EXTENSION_ID = "ShippingBucket";

    @Override
    public BusinessObjectExtension<OrderBOImpl> createExtension(OrderBOImpl object)
    {
    	final OrderBOShippingBucketExtension<OrderBOImpl> extension = 
    			new OrderBOShippingBucketExtensionImpl(EXTENSION_ID, object);
    	// The extension's injected members are set only here, after construction, so it must not
    	// be used before this call.
    	NamingMgr.injectMembers(extension);
        // The local variable is typed by the shipping bucket interface, so it is cast back to the
        // extension type that the factory method returns.
        return (BusinessObjectExtension<OrderBOImpl>) extension;
    }

    @Override
    public Class<OrderBOImpl> getExtendedType()
    {
        return OrderBOImpl.class;
    }
}
