package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;

public class BasketProductLineItemBOGiftingExtensionFactory extends
                AbstractBusinessObjectExtensionFactory<BasketProductLineItemBO>
{
    /**
     * the extension class
     */
    private static final Class<?> EXTENSION_CLASS = BasketProductLineItemBOGiftingExtensionImpl.class;

    /**
     * the extension id
     */
    private static final String EXTENSION_ID = "Gifting";

    /**
     * Creates the gifting extension for the given business object.
     * 
     * @param object
     *            The BO which holds this extension.
     * @return the extension.
     */
    @Override
    public BusinessObjectExtension<BasketProductLineItemBO> createExtension(BasketProductLineItemBO object)
    {
        return new BasketProductLineItemBOGiftingExtensionImpl(EXTENSION_ID, object);
    }

    /**
     * @see com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory#getExtendedType()
     */
    public Class<BasketProductLineItemBO> getExtendedType()
    {
        return BasketProductLineItemBO.class;
    }
}
