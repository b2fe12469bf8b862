/*
 * Supplies the Shipping extension for basket product line items. Each createExtension call builds
 * a fresh BasketProductLineItemBOShippingMethodExtensionImpl, tied to the given line under the ID
 * "Shipping". getExtendedType names the business object type this factory serves.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;

/**
 * This factory creates extension for {@link BasketProductLineItemBO} business objects that provides the shipping method.
 * 
 */

public class BasketProductLineItemBOShippingMethodExtensionFactory extends AbstractBusinessObjectExtensionFactory<BasketProductLineItemBO>
{
    /**
     * The Constant EXTENSION_CLASS.
     */
    private static final Class<?> EXTENSION_CLASS = BasketProductLineItemBOShippingMethodExtensionImpl.class;
    
    /**
     * The Constant EXTENSION_ID.
     */
    private static final String EXTENSION_ID = "Shipping";
    

    /**
     * Returns a new extension on every call; no instance is cached or shared between line items.
     */
    public BusinessObjectExtension<BasketProductLineItemBO> createExtension(BasketProductLineItemBO object)
    {
        BasketProductLineItemBOShippingMethodExtensionImpl extension;
        extension = new BasketProductLineItemBOShippingMethodExtensionImpl(EXTENSION_ID, object);
        return extension;
    }

    /**
     * Restricts this factory to BasketProductLineItemBO objects.
     */
    public Class<BasketProductLineItemBO> getExtendedType()
    {
        return BasketProductLineItemBO.class;
    }
    

}
