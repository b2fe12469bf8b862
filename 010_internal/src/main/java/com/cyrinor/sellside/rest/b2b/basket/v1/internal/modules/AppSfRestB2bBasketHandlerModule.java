/*
 * Registers CostCenterUpdateHandler and MessageToMerchantUpdateHandler in a Guice set binding
 * keyed by ObjectHandlerExtension<BasketRO, BasketBO>, so code that injects that set receives both
 * basket update handlers.
 */
package com.cyrinor.sellside.rest.b2b.basket.v1.internal.modules;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.sellside.rest.b2b.basket.v1.internal.request.basket.CostCenterUpdateHandler;
import com.cyrinor.sellside.rest.b2b.basket.v1.internal.request.basket.MessageToMerchantUpdateHandler;
import com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.basket.BasketRO;
import com.cyrinor.sellside.rest.common.v1.capi.handler.ObjectHandlerExtension;

/**
 * B2B request handler injection initialization.
 */
public class AppSfRestB2bBasketHandlerModule extends AbstractModule
{
    @Override
    protected void configure()
    {
        // The anonymous TypeLiteral subclass keeps the generic parameters at runtime, and any
        // module using the same type literal adds to this set rather than replacing it.
        Multibinder<ObjectHandlerExtension<BasketRO, BasketBO>> enhanceBasketHandlers =
                        Multibinder.newSetBinder(binder(), new TypeLiteral<ObjectHandlerExtension<BasketRO, BasketBO>>() {});

        enhanceBasketHandlers.addBinding().to(CostCenterUpdateHandler.class);
        enhanceBasketHandlers.addBinding().to(MessageToMerchantUpdateHandler.class);
    }
}
