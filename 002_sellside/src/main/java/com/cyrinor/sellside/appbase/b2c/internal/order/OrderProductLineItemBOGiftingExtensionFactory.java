package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * Factory for the product line item gifting extension.
 */
public class OrderProductLineItemBOGiftingExtensionFactory
                extends AbstractBusinessObjectExtensionFactory<OrderProductLineItemBOImpl>
{
    /**
     * The class of the extended product line item gifting extension.
     */
    private static final Class<?> EXTENSION_CLASS = OrderProductLineItemBOGiftingExtensionImpl.class;

    /**
     * The extension ID for the product line item gifting extension.
     */
    private static final String EXTENSION_ID = "Gifting";

    @Override
    public BusinessObjectExtension<OrderProductLineItemBOImpl> createExtension(OrderProductLineItemBOImpl object)
    {
        return new OrderProductLineItemBOGiftingExtensionImpl(EXTENSION_ID, object);
    }

    public Class<OrderProductLineItemBOImpl> getExtendedType()
    {
        return OrderProductLineItemBOImpl.class;
    }

}
