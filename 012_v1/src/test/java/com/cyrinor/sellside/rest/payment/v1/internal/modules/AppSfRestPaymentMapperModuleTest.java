/*
 * Checks that a Guice injector built from AppSfRestPaymentMapperModule resolves each payment
 * mapping type to the expected implementation. Each lookup uses an anonymous Key subclass, so the
 * full generic signature selects the binding rather than the raw BiFunction or ObjectMapper type.
 * Bindings that differ only in their type arguments must each resolve. The collection lookups
 * expect the shared collection mapper wrappers rather than payment-specific classes.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.modules;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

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
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.util.Collection;
import java.util.function.BiFunction;

import org.junit.jupiter.api.Test;

class AppSfRestPaymentMapperModuleTest
{
    /**
     * One injector is created per test instance, and JUnit Jupiter builds a fresh instance for
     * each test method, so bindings are resolved from a new injector every time.
     */
    private final Injector injector = Guice.createInjector(new AppSfRestPaymentMapperModule());

    @Test
    void bindsThePaymentMappers()
    {
        assertInstanceOf(PaymentROMapper.class, injector.getInstance(new Key<BiFunction<PaymentBO, BasketBO, PaymentRO>>() {}));
        assertInstanceOf(PaymentMethodROMapper.class,
                        injector.getInstance(new Key<BiFunction<PaymentServiceBO, BasketBO, PaymentMethodRO>>() {}));
        assertInstanceOf(PaymentInstrumentROMapper.class,
                        injector.getInstance(new Key<ObjectMapper<PaymentInstrumentBO, PaymentInstrumentRO>>() {}));
        assertInstanceOf(PaymentInstrumentROFromServiceMapper.class,
                        injector.getInstance(new Key<ObjectMapper<PaymentServiceBO, PaymentInstrumentRO>>() {}));
        assertInstanceOf(CollectionObjectMapper.class, injector
                        .getInstance(new Key<ObjectMapper<Collection<PaymentInstrumentBO>, Collection<PaymentInstrumentRO>>>() {}));
        // Payment and payment-method collections are both expected as BiFunctionCollectionMapper,
        // so only the element type in the key tells the two bindings apart; the instance check
        // alone cannot tell which element mapper the wrapper holds.
        assertInstanceOf(BiFunctionCollectionMapper.class, injector
                        .getInstance(new Key<BiFunction<Collection<PaymentBO>, BasketBO, Collection<PaymentRO>>>() {}));
        assertInstanceOf(BiFunctionCollectionMapper.class, injector
                        .getInstance(new Key<BiFunction<Collection<PaymentServiceBO>, BasketBO, Collection<PaymentMethodRO>>>() {}));
    }
}
