/*
 * Tests the BiFunction from the payment mapper module that turns a basket's PaymentBOs into
 * PaymentROs. The payment helper mocks a payment with a fixed set of EUR amounts. Flags set
 * whether its service has instrument parameters and whether it has a limited tender extension.
 * These two flags decide the RO's instrument id and payment id.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.mapper.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.payment.capi.PaymentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentServiceBO;
import com.cyrinor.component.payment.capi.PaymentServiceBOLimitedTenderExtension;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.MoneyRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.PriceRO;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentRO;
import com.cyrinor.sellside.rest.payment.v1.internal.modules.AppSfRestPaymentMapperModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiFunction;

import org.junit.jupiter.api.Test;

class PaymentROMapperTest
{
    private final Injector injector = Guice.createInjector(new AppSfRestPaymentMapperModule());

    private static Money eur(String value)
    {
        return new Money("EUR", new BigDecimal(value));
    }

    private static MoneyRO eurRO(String value)
    {
        return new MoneyRO("EUR", new BigDecimal(value));
    }

    /**
     * Without limitedTender, getExtension on the service returns null by Mockito default, and the
     * mapper then treats the payment as the open tender.
     */
    private static PaymentBO payment(String id, String instrumentID, String configurationID, boolean withParameters,
                    boolean limitedTender)
    {
        PaymentServiceBO service = mock(PaymentServiceBO.class);
        when(service.getPaymentServiceConfigurationID()).thenReturn(configurationID);
        when(service.getPaymentInstrumentParameters())
                        .thenReturn(withParameters ? List.of(mock(PropertyGroupDescriptor.class)) : List.of());
        if (limitedTender)
        {
            when(service.getExtension(PaymentServiceBOLimitedTenderExtension.class))
                            .thenReturn(mock(PaymentServiceBOLimitedTenderExtension.class));
        }
        PaymentInstrumentBO instrument = mock(PaymentInstrumentBO.class);
        when(instrument.getID()).thenReturn(instrumentID);
        when(instrument.getPaymentServiceBO()).thenReturn(service);
        PaymentBO payment = mock(PaymentBO.class);
        when(payment.getID()).thenReturn(id);
        when(payment.getPaymentServiceBO()).thenReturn(service);
        when(payment.getPaymentInstrumentBO()).thenReturn(instrument);
        // The amounts agree with each other: base 100.00 plus gross cost 5.95 gives total 105.95,
        // and net cost 5.00 plus tax 0.95 gives gross 5.95.
        when(payment.getPaymentBaseAmount()).thenReturn(eur("100.00"));
        when(payment.getPaymentTotalAmount()).thenReturn(eur("105.95"));
        when(payment.getPaymentCostNet()).thenReturn(eur("5.00"));
        when(payment.getPaymentCostGross()).thenReturn(eur("5.95"));
        when(payment.getPaymentTaxesTotal()).thenReturn(eur("0.95"));
        return payment;
    }

    @Test
    void mapsThePaymentsOfTheBasket()
    {
        BasketBO basket = mock(BasketBO.class);
        when(basket.getID()).thenReturn("B1");
        BiFunction<Collection<PaymentBO>, BasketBO, Collection<PaymentRO>> mapper = injector
                        .getInstance(new Key<BiFunction<Collection<PaymentBO>, BasketBO, Collection<PaymentRO>>>() {});

        List<PaymentRO> payments = new ArrayList<>(mapper.apply(List.of(payment("P1", "I1", "ISH_GIFTCARD", true, true),
                        payment("P2", "I2", "ISH_INVOICE", false, false)), basket));

        PaymentRO giftCard = payments.get(0);
        assertEquals("P1", giftCard.getId());
        assertEquals("I1", giftCard.getPaymentInstrument());
        assertEquals("B1", giftCard.getBasket());
        // The base and total amounts are mapped as gross-only PriceROs with no net part.
        assertEquals(new PriceRO(null, eurRO("100.00")), giftCard.getBaseAmount());
        assertEquals(new PriceRO(null, eurRO("105.95")), giftCard.getTotalAmount());
        // The payment cost is the one PriceRO with net, gross and tax all filled in.
        PriceRO cost = new PriceRO(eurRO("5.00"), eurRO("5.95"));
        cost.setTax(eurRO("0.95"));
        assertEquals(cost, giftCard.getPaymentCost());
        PaymentRO invoice = payments.get(1);
        // P2 has no limited tender extension, so its id becomes OPEN_TENDER_ID instead of P2. Its
        // service has no parameters, so the instrument shown is the configuration id ISH_INVOICE
        // instead of I2.
        assertEquals(PaymentRO.OPEN_TENDER_ID, invoice.getId());
        assertEquals("ISH_INVOICE", invoice.getPaymentInstrument());
        // No order is set, because these payments were mapped from a basket.
        assertNull(invoice.getOrder());

        // A null basket gives an empty collection, while the single-payment mapper below throws
        // NullPointerException on a null payment.
        assertTrue(mapper.apply(List.of(payment("P3", "I3", "ISH_INVOICE", false, false)), null).isEmpty());
        BiFunction<PaymentBO, BasketBO, PaymentRO> single = injector.getInstance(new Key<BiFunction<PaymentBO, BasketBO, PaymentRO>>() {});
        assertThrows(NullPointerException.class, () -> single.apply(null, basket));
    }
}
