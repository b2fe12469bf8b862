/*
 * Reuses the mocked host from the payment include test to check the include resolver for a payment
 * method's list of instrument ids. The test keeps only the ids that can be found, and returns
 * nothing when the requested include name doesn't match.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.include.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrinor.sellside.rest.common.v1.capi.include.IncludeResolver;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentInstrumentRO;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentMethodRO;
import com.google.inject.Key;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class PaymentMethodROPaymentInstrumentsIncludeResolverTest
{
    @Test
    void includesTheKnownInstrumentsOfTheMethod()
    {
        IncludeResolver<PaymentMethodRO> resolver = PaymentROPaymentInstrumentIncludeResolverTest.hostWithPaymentInstruments()
                        .getInstance(new Key<IncludeResolver<PaymentMethodRO>>() {});
        PaymentMethodRO method = new PaymentMethodRO();
        method.setBasketID("B1");
        // With basket B1, I1 is found in the basket's repository, U1 in its user's repository and
        // ISH_INVOICE as a service configuration id. GONE is found nowhere and is dropped.
        method.setPaymentInstruments(List.of("I1", "U1", "ISH_INVOICE", "GONE"));

        // The TreeMap sorts the keys, so the assertion doesn't depend on the order of the returned
        // map.
        Map<String, Object> instruments = new TreeMap<>(resolver.resolve(method, List.of("paymentInstruments"))
                        .get("paymentInstruments"));

        assertEquals(List.of("I1", "ISH_INVOICE", "U1"), List.copyOf(instruments.keySet()));
        assertEquals("**** 1111", ((PaymentInstrumentRO)instruments.get("I1")).getAccountIdentifier());
        // The singular name "paymentInstrument" is not this resolver's include name, so the whole
        // result is an empty map.
        assertEquals(Map.of(), resolver.resolve(method, List.of("paymentInstrument")));
    }
}
