package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * Factory for creation of extension BO for order line item.
 * Offers rebate relevant methods.
 */
public class OrderProductLineItemBOAppliedRebateExtensionFactory extends AbstractBusinessObjectExtensionFactory<OrderProductLineItemBOImpl>
{

    /**
     * Type of the extension.
     */
    private static final Class<?> EXTENSION_CLASS = OrderProductLineItemBOAppliedRebateExtensionImpl.class;

    /**
     * ID of the extension.
     */
    private static final String EXTENSION_ID = "AppliedRebate";

    /**
     * Create instance of the extension.
     *
     * @param object business object container that will be extended
     * @return created extension
     */
    @Override
    public BusinessObjectExtension<OrderProductLineItemBOImpl> createExtension(OrderProductLineItemBOImpl object)
    {
        return new OrderProductLineItemBOAppliedRebateExtensionImpl(EXTENSION_ID, object);
    }

    /**
     * Type of the extended business object.
     *
     * @return type
     */
    public Class<OrderProductLineItemBOImpl> getExtendedType()
    {
        return OrderProductLineItemBOImpl.class;
    }
}
