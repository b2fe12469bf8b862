/*
 * Checks that the price mapper turns Money values into a PriceRO of net, gross and tax MoneyROs,
 * keeping currency and scale. A single Money is expected to fill net and gross alike with no tax.
 * Money.NOT_AVAILABLE is expected to leave its slot empty, while a null Money is expected to
 * throw.
 */
package com.cyrinor.sellside.rest.common.v1.internal.mapper.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.MoneyRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.PriceRO;
import com.google.inject.Guice;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class PriceROMapperTest
{
    /**
     * An injector with no modules builds the mapper through just-in-time constructor binding.
     */
    private final PriceROMapper mapper = Guice.createInjector().getInstance(PriceROMapper.class);

    private static Money eur(String value)
    {
        return new Money("EUR", new BigDecimal(value));
    }

    @Test
    void mapsNetGrossAndTaxMoney()
    {
        // The three arguments are taken as net, gross and tax, in that order.
        PriceRO price = mapper.resolve(eur("10.00"), eur("11.90"), eur("1.90"));
        assertEquals(new MoneyRO("EUR", new BigDecimal("10.00")), price.getNet());
        assertEquals(new MoneyRO("EUR", new BigDecimal("11.90")), price.getGross());
        assertEquals(new MoneyRO("EUR", new BigDecimal("1.90")), price.getTax());

        PriceRO single = mapper.resolve(new Money("USD", new BigDecimal("5")));
        assertEquals(new MoneyRO("USD", new BigDecimal("5")), single.getNet());
        // With one Money the gross equals the net, and the tax stays null.
        assertEquals(single.getNet(), single.getGross());
        assertNull(single.getTax());
    }

    @Test
    void unavailableMoneyIsLeftOutAndMissingMoneyIsRefused()
    {
        // An unavailable gross gives a null gross rather than an exception, while a null argument
        // in the first or third position throws NullPointerException.
        PriceRO price = mapper.resolve(eur("10.00"), Money.NOT_AVAILABLE);
        assertEquals(new MoneyRO("EUR", new BigDecimal("10.00")), price.getNet());
        assertNull(price.getGross());
        assertThrows(NullPointerException.class, () -> mapper.resolve(null, eur("1")));
        assertThrows(NullPointerException.class, () -> mapper.resolve(eur("1"), eur("1"), null));
    }
}
