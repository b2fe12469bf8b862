/*
 * Creates the Warranty extension for basket product line items. createExtension returns a new
 * BasketProductLineItemBOWarrantyExtensionImpl with ID "Warranty" for each line it is given.
 * getExtendedType limits the factory to BasketProductLineItemBO.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;

/**
 * BasketProductLineItemBOWarrantyExtensionFactory.
 */
public class BasketProductLineItemBOWarrantyExtensionFactory extends AbstractBusinessObjectExtensionFactory<BasketProductLineItemBO>
{
    /** The Constant EXTENSION_CLASS. */
    private static final Class<?> EXTENSION_CLASS = BasketProductLineItemBOWarrantyExtensionImpl.class;

    /** The Constant EXTENSION_ID. */
    private static final String EXTENSION_ID = "Warranty";

	/**
	 * Nothing is cached, so each call yields a separate extension that loads its own product line
	 * item.
	 */
	@Override
    public BusinessObjectExtension<BasketProductLineItemBO> createExtension(BasketProductLineItemBO object)
    {
        BasketProductLineItemBOWarrantyExtensionImpl extension;
        extension = new BasketProductLineItemBOWarrantyExtensionImpl(EXTENSION_ID, object);
        return extension;
    }

    public Class<BasketProductLineItemBO> getExtendedType()
    {
        return BasketProductLineItemBO.class;
    }
}
