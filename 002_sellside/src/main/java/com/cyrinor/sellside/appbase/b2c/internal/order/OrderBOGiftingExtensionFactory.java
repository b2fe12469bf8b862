package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * This class compiles the extension factory for the OrderBOGiftingExtension.
 */
public class OrderBOGiftingExtensionFactory extends AbstractBusinessObjectExtensionFactory<OrderBOImpl>
{

    /**
     * A reference to the extension class.
     */
    private final static Class<?> EXTENSION_CLASS = OrderBOGiftingExtensionImpl.class;

    /**
     * This is the name under which this extension is registered.
     */
    private final static String EXTENSION_ID = "Gifting";

    /**
     * Creates the gifting extension.
     */
    @Override
    public BusinessObjectExtension<OrderBOImpl> createExtension(OrderBOImpl object)
    {
        return new OrderBOGiftingExtensionImpl(EXTENSION_ID, object);
    }

    public Class<OrderBOImpl> getExtendedType()
    {
        return OrderBOImpl.class;
    }
}
