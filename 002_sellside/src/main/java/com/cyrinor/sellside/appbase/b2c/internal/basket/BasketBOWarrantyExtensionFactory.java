package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketBO;

/**
 * SPI to build a basket warranty extension.
 */
@Deprecated
public class BasketBOWarrantyExtensionFactory extends AbstractBusinessObjectExtensionFactory<BasketBO>
{
    private static final Class<?> EXTENSION_CLASS = BasketBOWarrantyExtensionImpl.class;

    /** Extension ID. */
    private static final String EXTENSION_ID = "Warranty";

    /**
     * This method is used to create the BasketBOExtension object.
     *
     * @param object
     *            BasketBO
     * @return BusinessObjectExtension
     */
    @Override
    public BusinessObjectExtension<BasketBO> createExtension(BasketBO object)
    {
        return new BasketBOWarrantyExtensionImpl(EXTENSION_ID, object);
    }

    /**
     * This method is used to reveal the extended BasketBO.
     *
     * @return Class BasketBO
     */
    public Class<BasketBO> getExtendedType()
    {
        return BasketBO.class;
    }
}
