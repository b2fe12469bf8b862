/*
 * Builds the basket's promotion extension under the ID "Promotion" for a given basket. Guice
 * member injection runs on it before it is returned, so its injected fields are filled.
 * getExtendedType binds the factory to BasketBO.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.google.inject.Injector;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.extension.BasketBOPromotionExtension;

import javax.inject.Inject;

/**
 * This factory creates BasketBOPromotionExtensions.
 */
public class BasketBOPromotionExtensionFactory extends AbstractBusinessObjectExtensionFactory<BasketBO>
{
    /**
     * Used to populate the injected fields of each newly created extension.
     */
    @Inject
    private Injector injector;

    @Override
    public BusinessObjectExtension<BasketBO> createExtension(BasketBO object)
    {
        BasketBOPromotionExtension basketBOPromotionExtension = new BasketBOPromotionExtensionImpl("Promotion", object);

        // Without this step the new extension's injected fields would stay null.
        injector.injectMembers(basketBOPromotionExtension);

        return (BusinessObjectExtension<BasketBO>)basketBOPromotionExtension;
    }

    public Class<BasketBO> getExtendedType()
    {
        return BasketBO.class;
    }

}
