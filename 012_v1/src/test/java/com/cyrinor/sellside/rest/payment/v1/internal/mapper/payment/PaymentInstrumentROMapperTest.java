/*
 * Checks the payment instrument mappers bound by AppSfRestPaymentMapperModule, taken from a Guice
 * injector by their generic ObjectMapper types. Mocked instruments and services are mapped to
 * resource objects. An instrument whose service has no instrument parameters is expected to take
 * the service's configuration ID as its ID, while one whose service has parameters keeps its own
 * ID.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.mapper.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentServiceBO;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentInstrumentRO;
import com.cyrinor.sellside.rest.payment.v1.internal.modules.AppSfRestPaymentMapperModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

class PaymentInstrumentROMapperTest
{
    /**
     * Each test instance builds its own injector from this module alone.
     */
    private final Injector injector = Guice.createInjector(new AppSfRestPaymentMapperModule());

    /**
     * withParameters decides whether the service reports one property group descriptor or none,
     * and the assertions show this is what selects the ID source.
     */
    private static PaymentServiceBO service(String id, String configurationID, boolean withParameters)
    {
        PaymentServiceBO service = mock(PaymentServiceBO.class);
        when(service.getID()).thenReturn(id);
        when(service.getPaymentServiceConfigurationID()).thenReturn(configurationID);
        when(service.getPaymentInstrumentParameters())
                        .thenReturn(withParameters ? List.of(mock(PropertyGroupDescriptor.class)) : List.of());
        return service;
    }

    private static PaymentInstrumentBO instrument(String id, String account, PaymentServiceBO service)
    {
        PaymentInstrumentBO instrument = mock(PaymentInstrumentBO.class);
        when(instrument.getID()).thenReturn(id);
        when(instrument.getAccountIdentifier()).thenReturn(account);
        when(instrument.getPaymentServiceBO()).thenReturn(service);
        return instrument;
    }

    @Test
    void mapsInstrumentsAndParameterlessServices()
    {
        ObjectMapper<Collection<PaymentInstrumentBO>, Collection<PaymentInstrumentRO>> mapper = injector
                        .getInstance(new Key<ObjectMapper<Collection<PaymentInstrumentBO>, Collection<PaymentInstrumentRO>>>() {});
        // Copied into a list so results can be indexed; the assertions rely on the output keeping
        // the input order.
        List<PaymentInstrumentRO> instruments = new ArrayList<>(mapper.resolve(List.of(
                        instrument("I1", "**** 1111", service("S1", "ISH_CREDITCARD", true)),
                        instrument("I2", null, service("S2", "ISH_INVOICE", false)))));

        assertEquals("I1", instruments.get(0).getId());
        assertEquals("**** 1111", instruments.get(0).getAccountIdentifier());
        // I2's service S2 has no parameters, so the expected ID is its configuration ID
        // ISH_INVOICE rather than I2; a null account identifier stays null.
        assertEquals("ISH_INVOICE", instruments.get(1).getId());
        assertNull(instruments.get(1).getAccountIdentifier());

        ObjectMapper<PaymentServiceBO, PaymentInstrumentRO> fromService = injector
                        .getInstance(new Key<ObjectMapper<PaymentServiceBO, PaymentInstrumentRO>>() {});
        // The service mapper alone also yields the configuration ID, and a null service is
        // expected to raise NullPointerException rather than map to null.
        assertEquals("ISH_INVOICE", fromService.resolve(service("S2", "ISH_INVOICE", false)).getId());
        assertThrows(NullPointerException.class, () -> fromService.resolve(null));
    }
}
