/*
 * Binds the mappers that turn payment business objects into REST resource objects, keyed by their
 * generic function types. Payments and payment services are mapped with the basket as a second
 * input through BiFunction bindings. Payment instruments map from a single object through
 * ObjectMapper bindings. The collection forms of these mappings are bound to generic collection
 * mapper types rather than to payment-specific classes.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.modules;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.payment.capi.PaymentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentServiceBO;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.BiFunctionCollectionMapper;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.CollectionObjectMapper;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentInstrumentRO;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentMethodRO;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentRO;
import com.cyrinor.sellside.rest.payment.v1.internal.mapper.payment.PaymentInstrumentROFromServiceMapper;
import com.cyrinor.sellside.rest.payment.v1.internal.mapper.payment.PaymentInstrumentROMapper;
import com.cyrinor.sellside.rest.payment.v1.internal.mapper.payment.PaymentMethodROMapper;
import com.cyrinor.sellside.rest.payment.v1.internal.mapper.payment.PaymentROMapper;

import java.util.Collection;
import java.util.function.BiFunction;

/**
 * Guice configuration of payments v1 mapper.
 */
public class AppSfRestPaymentMapperModule extends AbstractModule
{
    @Override
    protected void configure()
    {
        // This is a BiFunction rather than an ObjectMapper because producing a PaymentRO takes the
        // BasketBO alongside the PaymentBO.
        bind(new TypeLiteral<BiFunction<PaymentBO, BasketBO, PaymentRO>>()
        {
        }).to(PaymentROMapper.class);
        bind(new TypeLiteral<ObjectMapper<PaymentInstrumentBO, PaymentInstrumentRO>>()
        {
        }).to(PaymentInstrumentROMapper.class);
        // The TypeLiteral pins the full generic collection type. A binding for
        // ObjectMapper<PaymentInstrumentBO, PaymentInstrumentRO> alone would not satisfy an
        // injection point asking for the collection form.
        bind(new TypeLiteral<ObjectMapper<Collection<PaymentInstrumentBO>, Collection<PaymentInstrumentRO>>>()
        {
        }).to(new TypeLiteral<CollectionObjectMapper<PaymentInstrumentBO, PaymentInstrumentRO>>()
        {
        });
        bind(new TypeLiteral<BiFunction<PaymentServiceBO, BasketBO, PaymentMethodRO>>()
        {
        }).to(PaymentMethodROMapper.class);
        // Both collection BiFunction bindings here pass one BasketBO for the whole collection of
        // services or payments.
        bind(new TypeLiteral<BiFunction<Collection<PaymentServiceBO>, BasketBO, Collection<PaymentMethodRO>>>()
        {
        }).to(new TypeLiteral<BiFunctionCollectionMapper<PaymentServiceBO, BasketBO, PaymentMethodRO>>()
        {
        });
        bind(new TypeLiteral<BiFunction<Collection<PaymentBO>, BasketBO, Collection<PaymentRO>>>()
        {
        }).to(new TypeLiteral<BiFunctionCollectionMapper<PaymentBO, BasketBO, PaymentRO>>()
        {
        });

        // This key differs from the earlier PaymentInstrumentRO binding only in its source type
        // (PaymentServiceBO). Guice therefore treats it as a separate binding, and both coexist
        // without conflict.
        bind(new TypeLiteral<ObjectMapper<PaymentServiceBO, PaymentInstrumentRO>>()
        {
        }).to(PaymentInstrumentROFromServiceMapper.class);
    }
}
