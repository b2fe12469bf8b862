/*
 * Creates the promotion code extension for a basket under the id "PromotionCode". Each call builds
 * a new instance for the given basket and has the Guice injector held by this factory fill its
 * members before returning it.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.google.inject.Injector;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.extension.BasketBOPromotionCodeExtension;

import javax.inject.Inject;

public class BasketBOPromotionCodeExtensionFactory extends AbstractBusinessObjectExtensionFactory<BasketBO>
{
    @Inject
    private Injector injector;

    @Override
    public BusinessObjectExtension<BasketBO> createExtension(BasketBO basketBO)
    {
        BasketBOPromotionCodeExtension basketBOPromotionCodeExtension = new BasketBOPromotionCodeExtensionImpl(
                        "PromotionCode", basketBO);
        // Uses the injector placed in this factory, so that field must be set before this method
        // runs.
        injector.injectMembers(basketBOPromotionCodeExtension);

        // The variable has the extension interface type, so the return casts it to the business
        // object extension type.
        return (BusinessObjectExtension<BasketBO>)basketBOPromotionCodeExtension;
    }

    @Override
    public Class<BasketBO> getExtendedType()
    {
        return BasketBO.class;
    }
}
