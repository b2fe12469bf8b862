package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOShippingMethodExtension;

public class BasketBOShippingMethodExtensionFactory extends AbstractBusinessObjectExtensionFactory<BasketBO>
{
    private static final Class<?> EXTENSION_CLASS = BasketBOShippingMethodExtensionImpl.class;
    /**
     * Identifier given to every shipping-method extension created here.
     */
    private static final String EXTENSION_ID = "ShippingMethod";

    /**
     * Create an extension for the given object
     *
     * @param object
     *            the object to create extension for
     * @return the extension
     */
    @Override
    public BusinessObjectExtension<BasketBO> createExtension(BasketBO object)
    {
        BasketBOShippingMethodExtension shippingMethodExtension = new BasketBOShippingMethodExtensionImpl(EXTENSION_ID, object);
        // Declaring the instance as the capi interface makes the compiler check the impl against
        // it. The raw cast back is unchecked, so the BasketBO type argument is not verified.
        return (BusinessObjectExtension)shippingMethodExtension;
    }

    /**
     * Get the object type supported by this extension factory
     *
     * @return the 'extended object' type
     */
    @Override
    public Class<BasketBO> getExtendedType()
    {
        return BasketBO.class;
    }
}
