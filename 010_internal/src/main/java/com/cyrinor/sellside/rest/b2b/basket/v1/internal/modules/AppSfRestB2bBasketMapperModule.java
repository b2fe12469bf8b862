/*
 * Registers the B2B response mapper extensions with Guice. The cost center and message-to-merchant
 * mappers join the set bound for ObjectMapperExtension<BasketBO, BasketRO>, and the quote mapper
 * joins a separate set for line item mapping. Each generic pairing is its own set key, so a mapper
 * bound under the wrong pairing is not seen by consumers of the other set.
 */
package com.cyrinor.sellside.rest.b2b.basket.v1.internal.modules;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.sellside.rest.b2b.basket.v1.internal.mapper.basket.BasketROCostCenterMapper;
import com.cyrinor.sellside.rest.b2b.basket.v1.internal.mapper.basket.BasketROMessageToMerchantMapper;
import com.cyrinor.sellside.rest.b2b.basket.v1.internal.mapper.lineitem.LineItemROQuoteMapper;
import com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.basket.BasketRO;
import com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.lineitem.LineItemRO;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.ObjectMapperExtension;

/**
 * B2B response mapper injection initialization.
 */
public class AppSfRestB2bBasketMapperModule extends AbstractModule
{
    @Override
    protected void configure()
    {
        Multibinder<ObjectMapperExtension<BasketBO, BasketRO>> enhanceBasketMappers =
                        Multibinder.newSetBinder(binder(), new TypeLiteral<ObjectMapperExtension<BasketBO, BasketRO>>() {});

        enhanceBasketMappers.addBinding().to(BasketROCostCenterMapper.class);
        enhanceBasketMappers.addBinding().to(BasketROMessageToMerchantMapper.class);

        // Line items need their own multibinder because both the source and target types differ
        // from the basket pair.
        Multibinder<ObjectMapperExtension<BasketProductLineItemBO, LineItemRO>> enhanceLineItemMappers =
                        Multibinder.newSetBinder(binder(), new TypeLiteral<ObjectMapperExtension<BasketProductLineItemBO, LineItemRO>>() {});

        enhanceLineItemMappers.addBinding().to(LineItemROQuoteMapper.class);
    }
}
