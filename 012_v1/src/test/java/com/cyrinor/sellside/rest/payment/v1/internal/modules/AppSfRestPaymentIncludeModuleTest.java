/*
 * Installs the payment and common include and mapper modules together, with host services mocked,
 * and checks the include resolvers they bind. The single payment and payment method types resolve
 * to composite resolvers, and their collections resolve to collection resolvers. Each type has a
 * map, keyed by include name, that holds exactly one named resolver.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.mockito.Mockito.mock;

import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.component.address.capi.TransientAddressBOFactory;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.sellside.rest.common.v1.capi.include.CollectionIncludeResolver;
import com.cyrinor.sellside.rest.common.v1.capi.include.CompositeIncludeResolver;
import com.cyrinor.sellside.rest.common.v1.capi.include.IncludeResolver;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonIncludeModule;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonMapperModule;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentMethodRO;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentRO;
import com.cyrinor.sellside.rest.payment.v1.internal.include.payment.PaymentMethodROPaymentInstrumentsIncludeResolver;
import com.cyrinor.sellside.rest.payment.v1.internal.include.payment.PaymentROPaymentInstrumentIncludeResolver;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.util.Collection;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AppSfRestPaymentIncludeModuleTest
{
    /**
     * The application provider is a bare mock here because the test only checks bindings and never
     * runs a resolve.
     */
    private final Injector injector = Guice.createInjector(new AppSfRestPaymentIncludeModule(), new AppSfRestPaymentMapperModule(),
                    new AppSfRestCommonIncludeModule(), new AppSfRestCommonMapperModule(), binder -> {
                        binder.bind(CurrentApplicationBOProvider.class).toInstance(mock(CurrentApplicationBOProvider.class));
                        binder.bind(AddressBOResolver.class).toInstance(mock(AddressBOResolver.class));
                        binder.bind(CurrentLocaleProvider.class).toInstance(mock(CurrentLocaleProvider.class));
                        binder.bind(TransientAddressBOFactory.class).toInstance(mock(TransientAddressBOFactory.class));
                    });

    @Test
    void bindsThePaymentIncludeResolvers()
    {
        // A single RO gets a CompositeIncludeResolver, while a collection of the same RO gets a
        // CollectionIncludeResolver under its own key.
        assertInstanceOf(CompositeIncludeResolver.class, injector.getInstance(new Key<IncludeResolver<PaymentRO>>() {}));
        assertInstanceOf(CollectionIncludeResolver.class, injector.getInstance(new Key<IncludeResolver<Collection<PaymentRO>>>() {}));
        assertInstanceOf(CompositeIncludeResolver.class, injector.getInstance(new Key<IncludeResolver<PaymentMethodRO>>() {}));
        assertInstanceOf(CollectionIncludeResolver.class,
                        injector.getInstance(new Key<IncludeResolver<Collection<PaymentMethodRO>>>() {}));
        // The map key is the include name a caller passes to resolve, and the resolver tests show
        // the same name as the key of the result.
        Map<String, IncludeResolver<PaymentRO>> payment = injector.getInstance(new Key<Map<String, IncludeResolver<PaymentRO>>>() {});
        assertEquals(1, payment.size());
        // The payment's include name is singular ("paymentInstrument") and the method's is plural
        // ("paymentInstruments"), so passing the other spelling finds nothing.
        assertInstanceOf(PaymentROPaymentInstrumentIncludeResolver.class, payment.get("paymentInstrument"));
        Map<String, IncludeResolver<PaymentMethodRO>> method = injector
                        .getInstance(new Key<Map<String, IncludeResolver<PaymentMethodRO>>>() {});
        assertEquals(1, method.size());
        assertInstanceOf(PaymentMethodROPaymentInstrumentsIncludeResolver.class, method.get("paymentInstruments"));
    }
}
