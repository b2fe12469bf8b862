/*
 * Creates the gifting extension for basket business objects and registers it under the id
 * "Gifting". getExtendedType tells the framework which type this factory serves. createExtension
 * builds one extension for each basket it is given.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketBO;

/**
 * The Class BasketBOGiftingExtensionFactory.
 */
public class BasketBOGiftingExtensionFactory extends AbstractBusinessObjectExtensionFactory<BasketBO>
{
    private static final Class<?> EXTENSION_CLASS = BasketBOGiftingExtensionImpl.class;
    /**
     * This id is passed to every gifting extension the factory creates.
     */
    private static final String EXTENSION_ID = "Gifting";

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory
     * #createExtension(com
     * .cyrinor.beehive.businessobject.capi.BusinessObject)
     */
    @Override
    public BusinessObjectExtension<BasketBO> createExtension(final BasketBO object)
    {
        // Each call returns a fresh extension bound to the given basket. No state is kept in the
        // factory.
        return new BasketBOGiftingExtensionImpl(EXTENSION_ID, object);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.businessobject.capi.
     * BusinessObjectExtensionFactory#getExtendedType()
     */
    @Override
    public Class<BasketBO> getExtendedType()
    {
        // Targets the BasketBO interface rather than a concrete class, so any basket implementing
        // it can receive this extension.
        return BasketBO.class;
    }
}
