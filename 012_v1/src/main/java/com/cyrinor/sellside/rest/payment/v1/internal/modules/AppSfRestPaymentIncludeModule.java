/*
 * Registers with Guice how payment and payment-method resource objects are resolved for includes.
 * Each of the two resource types gets a single-object resolver bound to the composite resolver and
 * a collection resolver bound to the generic collection resolver. Each also gets its own
 * MapBinder, whose entries map an include name to a resolver. The map and the interface bindings
 * are independent Guice keys, so they can be declared in any order within configure.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.modules;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.MapBinder;
import com.cyrinor.sellside.rest.common.v1.capi.include.CollectionIncludeResolver;
import com.cyrinor.sellside.rest.common.v1.capi.include.CompositeIncludeResolver;
import com.cyrinor.sellside.rest.common.v1.capi.include.IncludeResolver;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentMethodRO;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentRO;
import com.cyrinor.sellside.rest.payment.v1.internal.include.payment.PaymentMethodROPaymentInstrumentsIncludeResolver;
import com.cyrinor.sellside.rest.payment.v1.internal.include.payment.PaymentROPaymentInstrumentIncludeResolver;

import java.util.Collection;

/**
 * Guice configuration of the payment API v1 include resolvers.
 */
public class AppSfRestPaymentIncludeModule extends AbstractModule
{
    @Override
    protected void configure()
    {
        // Standard include resolvers for payment resource object.
        bind(new TypeLiteral<IncludeResolver<PaymentRO>>()
        {
        }).to(new TypeLiteral<CompositeIncludeResolver<PaymentRO>>()
        {
        });

        // Collections are a separate Guice key from the single-object resolver, so endpoints
        // returning lists of payments need this binding in addition to the one above.
        bind(new TypeLiteral<IncludeResolver<Collection<PaymentRO>>>()
        {
        }).to(new TypeLiteral<CollectionIncludeResolver<PaymentRO>>()
        {
        });

        // Extension include resolvers for payment resource object.
        // Add custom payment include resolvers here.
        MapBinder<String, IncludeResolver<PaymentRO>> paymentIncludeResolvers = MapBinder.newMapBinder(binder(),
                        new TypeLiteral<String>()
                        {
                        }, new TypeLiteral<IncludeResolver<PaymentRO>>()
                        {
                        });

        // The key is the include name. Guice builds the map from every addBinding call for this
        // type across all installed modules. Adding a second "paymentInstrument" entry makes
        // injector creation fail unless duplicates are permitted.
        paymentIncludeResolvers.addBinding("paymentInstrument").to(PaymentROPaymentInstrumentIncludeResolver.class);

        // Standard include resolvers for paymentMethod resource object.
        bind(new TypeLiteral<IncludeResolver<PaymentMethodRO>>()
        {
        }).to(new TypeLiteral<CompositeIncludeResolver<PaymentMethodRO>>()
        {
        });

        // Mirrors the payment collection binding for payment methods, which resolve through their
        // own composite and map.
        bind(new TypeLiteral<IncludeResolver<Collection<PaymentMethodRO>>>()
        {
        }).to(new TypeLiteral<CollectionIncludeResolver<PaymentMethodRO>>()
        {
        });

        // Extension include resolvers for paymentMethod resource object.
        // Add custom paymentMethod include resolvers here.
        MapBinder<String, IncludeResolver<PaymentMethodRO>> paymentMethodIncludeResolvers = MapBinder.newMapBinder(binder(),
                        new TypeLiteral<String>()
                        {
                        }, new TypeLiteral<IncludeResolver<PaymentMethodRO>>()
                        {
                        });
        // The key here is the plural "paymentInstruments", unlike the singular key on payments. A
        // request must use the name exactly as registered for the type it targets.
        paymentMethodIncludeResolvers.addBinding("paymentInstruments")
                        .to(PaymentMethodROPaymentInstrumentsIncludeResolver.class);
    }
}
