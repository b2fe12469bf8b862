/*
 * Tests the BiFunction that turns a payment service and a basket into a PaymentMethodRO. Mocks
 * build a basket with a display price type and a grand total only for that type. The service's EUR
 * cost record has a minimum of 10, a maximum of 1000, a threshold of 100 and costs of 5, and can
 * take a domain "PriceType" setting. The first test maps two services through the collection form.
 * The second walks through the price type, threshold, currency and missing-currency cases.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.mapper.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.payment.capi.BasketBOPaymentExtension;
import com.cyrinor.component.payment.capi.PaymentCostBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentServiceApplicability;
import com.cyrinor.component.payment.capi.PaymentServiceBO;
import com.cyrinor.component.pricing.capi.PriceType;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.MoneyRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.PriceRO;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentMethodRO;
import com.cyrinor.sellside.rest.payment.v1.internal.modules.AppSfRestPaymentMapperModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import org.junit.jupiter.api.Test;

class PaymentMethodROMapperTest
{
    private final Injector injector = Guice.createInjector(new AppSfRestPaymentMapperModule());

    /**
     * Field initializers run in the order they are written, so injector must be declared above
     * this line to be set when the lookup runs.
     */
    private final BiFunction<PaymentServiceBO, BasketBO, PaymentMethodRO> mapper = injector
                    .getInstance(new Key<BiFunction<PaymentServiceBO, BasketBO, PaymentMethodRO>>() {});

    private static Money eur(String value)
    {
        return new Money("EUR", new BigDecimal(value));
    }

    /**
     * PriceRO takes net first and gross second, so gross() fills only the second slot and net()
     * only the first.
     */
    private static PriceRO gross(String value)
    {
        return new PriceRO(null, new MoneyRO("EUR", new BigDecimal(value)));
    }

    private static PriceRO net(String value)
    {
        return new PriceRO(new MoneyRO("EUR", new BigDecimal(value)), null);
    }

    private static BasketBO basket(PriceType display, Money total)
    {
        BasketBO basket = mock(BasketBO.class);
        when(basket.getID()).thenReturn("B1");
        when(basket.getDefaultCurrency()).thenReturn("EUR");
        when(basket.getPriceDisplayType()).thenReturn(display);
        // Only the total for the display type is stubbed; the other grand total returns null from
        // the mock.
        when(display == PriceType.GROSS ? basket.getGrandTotalGross() : basket.getGrandTotalNet()).thenReturn(total);
        return basket;
    }

    /** A service whose costs of 5 EUR apply up to a basket total of 100 EUR, in a domain of the given "PriceType". */
    @SuppressWarnings("unchecked")
    private static PaymentServiceBO service(String configurationID, String priceType)
    {
        PaymentCostBO cost = mock(PaymentCostBO.class);
        when(cost.getMinOrderAmount()).thenReturn(eur("10"));
        when(cost.getMaxOrderAmount()).thenReturn(eur("1000"));
        when(cost.getThreshold()).thenReturn(eur("100"));
        when(cost.getPaymentCost()).thenReturn(eur("5"));
        // Without a price type, no extension is stubbed and getExtension returns null, so no
        // domain configuration can be read. The costs test shows the mapper then reports costs as
        // net.
        if (priceType != null)
        {
            Configuration configuration = mock(Configuration.class);
            when(configuration.getString("PriceType")).thenReturn(priceType);
            Domain domain = mock(Domain.class);
            when(domain.getConfiguration()).thenReturn(configuration);
            PersistentObject po = mock(PersistentObject.class);
            when(po.getDomain()).thenReturn(domain);
            // The price type is reached through a chain: cost extension, persistent object,
            // domain, configuration, key "PriceType".
            PersistentObjectBOExtension<PersistentObject> extension = mock(PersistentObjectBOExtension.class);
            when(extension.getPersistentObject()).thenReturn(po);
            when(cost.getExtension(PersistentObjectBOExtension.class)).thenReturn(extension);
        }
        PaymentServiceApplicability applicability = mock(PaymentServiceApplicability.class);
        when(applicability.getState()).thenReturn("Applicable");
        PaymentServiceBO service = mock(PaymentServiceBO.class);
        when(service.getPaymentServiceConfigurationID()).thenReturn(configurationID);
        when(service.getDisplayName()).thenReturn(configurationID + " name");
        // any() makes every basket argument get the "Applicable" state.
        when(service.getApplicability(any())).thenReturn(applicability);
        // Costs exist only for "EUR". A basket whose default currency is anything else, including
        // null, gets no cost record.
        when(service.getPaymentCostBO("EUR")).thenReturn(cost);
        return service;
    }

    @SuppressWarnings("unchecked")
    @Test
    void mapsTheMethodsWithInstrumentsLimitsAndCosts()
    {
        BasketBO basket = basket(PriceType.GROSS, eur("80"));
        PaymentServiceBO creditCard = service("ISH_CREDITCARD", "gross");
        // The credit card has instrument parameters and allows saving. Its instrument ids come
        // from the basket's payment extension rather than from the service.
        when(creditCard.getPaymentInstrumentParameters()).thenReturn(List.of(mock(PropertyGroupDescriptor.class)));
        when(creditCard.isPaymentInstrumentSavingAllowed()).thenReturn(true);
        BasketBOPaymentExtension<BasketBO> payment = mock(BasketBOPaymentExtension.class);
        PaymentInstrumentBO visa = mock(PaymentInstrumentBO.class);
        PaymentInstrumentBO master = mock(PaymentInstrumentBO.class);
        when(visa.getID()).thenReturn("I1");
        when(master.getID()).thenReturn("I2");
        // getAvailablePaymentInstrumentBOs is stubbed only for the credit card, so for the invoice
        // it returns an empty list. That invoice method then lists its own configuration id as its
        // single instrument.
        when(payment.getAvailablePaymentInstrumentBOs(creditCard)).thenReturn(List.of(visa, master));
        when(basket.getExtension("Payment")).thenReturn(payment);
        PaymentServiceBO invoice = service("ISH_INVOICE", "gross");
        when(invoice.isDefault()).thenReturn(true);
        BiFunction<Collection<PaymentServiceBO>, BasketBO, Collection<PaymentMethodRO>> collectionMapper = injector
                        .getInstance(new Key<BiFunction<Collection<PaymentServiceBO>, BasketBO, Collection<PaymentMethodRO>>>() {});

        // The methods come out in input order: the card at index 0 and the invoice at 1.
        List<PaymentMethodRO> methods = new ArrayList<>(collectionMapper.apply(List.of(creditCard, invoice), basket));

        PaymentMethodRO card = methods.get(0);
        assertEquals(List.of("ISH_CREDITCARD", "ISH_CREDITCARD name", "Applicable", "B1"),
                        List.of(card.getId(), card.getDisplayName(), card.getApplicability(), card.getBasketID()));
        assertTrue(card.isSaveAllowed());
        assertFalse(card.isDefault());
        assertEquals(Set.of("I1", "I2"), Set.copyOf(card.getPaymentInstruments()));
        // The domain price type is "gross", so the minimum, maximum, threshold and costs are all
        // given as gross prices of 10, 1000, 100 and 5.
        assertEquals(gross("10"), card.getMinOrderAmount());
        assertEquals(gross("1000"), card.getMaxOrderAmount());
        assertEquals(gross("100"), card.getPaymentCostsThreshold());
        assertEquals(gross("5"), card.getPaymentCosts());
        assertEquals(List.of("ISH_INVOICE"), List.copyOf(methods.get(1).getPaymentInstruments()));
        assertTrue(methods.get(1).isDefault());
        // A null basket throws NullPointerException rather than producing a method without basket
        // data.
        assertThrows(NullPointerException.class, () -> mapper.apply(invoice, null));
    }

    @Test
    void costsFollowThePriceTypeAndApplyUpToTheThreshold()
    {
        // The threshold is inclusive. A total of exactly 100 still gets costs of 5, while 100.01
        // is above the threshold of 100 and gets none.
        assertEquals(gross("5"), mapper.apply(service("S", "gross"), basket(PriceType.GROSS, eur("100"))).getPaymentCosts());
        assertNull(mapper.apply(service("S", "gross"), basket(PriceType.GROSS, eur("100.01"))).getPaymentCosts());

        // With a net price type and a net total of 99, which is below 100, the costs and threshold
        // are net prices. The minimum order amount stays gross 10, as the next assertions show.
        PaymentMethodRO netMethod = mapper.apply(service("S", "net"), basket(PriceType.NET, eur("99")));
        assertEquals(net("5"), netMethod.getPaymentCosts());
        assertEquals(net("100"), netMethod.getPaymentCostsThreshold());
        assertEquals(gross("10"), netMethod.getMinOrderAmount());
        // With no price type configured, costs come out as net 5 even though the basket displays
        // gross.
        assertEquals(net("5"), mapper.apply(service("S", null), basket(PriceType.GROSS, eur("50"))).getPaymentCosts());

        // The USD total can't be compared with the EUR threshold, so no costs are given, but the
        // threshold itself is still reported as gross 100.
        PaymentMethodRO otherCurrency = mapper.apply(service("S", "gross"),
                        basket(PriceType.GROSS, new Money("USD", new BigDecimal("50"))));
        assertNull(otherCurrency.getPaymentCosts());
        assertEquals(gross("100"), otherCurrency.getPaymentCostsThreshold());

        BasketBO noCurrency = basket(PriceType.GROSS, eur("50"));
        // A null currency means no cost record is found, so the costs and the minimum order amount
        // are both null.
        when(noCurrency.getDefaultCurrency()).thenReturn(null);
        PaymentMethodRO withoutCosts = mapper.apply(service("S", "gross"), noCurrency);
        assertNull(withoutCosts.getPaymentCosts());
        assertNull(withoutCosts.getMinOrderAmount());
    }
}
