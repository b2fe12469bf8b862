/*
 * Exercises the gifting extensions that the factories attach to a basket line and to the basket,
 * using mocked line items from the shared BasketLines helper. The first test creates a wrap line
 * and a message line. It checks that their IDs follow creation order, that the wrap line takes the
 * parent line's ship-to address and shipping method, and that clearing the gift marker drops both.
 * The second test checks which lines may be wrapped or carry a message, and the third checks when
 * the basket reports gifting costs. NamingMgr registrations are cleared after every test.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.gifting.capi.product.ProductBOGiftExtension;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOGiftingExtension;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BasketProductLineItemBOGiftingExtensionFactoryTest
{
    /**
     * JUnit 5 builds a new test instance for each test method by default, so every test gets its
     * own helper, mocks and list of removed lines.
     */
    private final BasketLines lines = new BasketLines();

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Mock product that answers only getProductRef, built from the given SKU and "Shoes"; the wrap
     * and message lines are created from it.
     */
    private static ProductBO product(String sku)
    {
        ProductBO product = mock(ProductBO.class);
        when(product.getProductRef()).thenReturn(new ProductRef(sku, "Shoes"));
        return product;
    }

    @Test
    void giftWrapAndMessageAreDependentLinesOfTheirServiceLinesShippedWithTheLine()
    {
        // Persistent line L-1 with quantity 1; the business line is built around this mock so the
        // test can verify what is written to it.
        ProductLineItem linePO = lines.linePO("L-1", 1);
        BasketProductLineItemBO line = lines.line(linePO);
        AddressBO home = mock(AddressBO.class);
        when(home.getURN()).thenReturn("urn:address:home");
        // The ship-to address is stubbed on the parent line so that it can be checked below on the
        // wrap line's persistent object.
        when(line.getShipToAddressBO()).thenReturn(home);
        BasketProductLineItemBOGiftingExtension gifting = (BasketProductLineItemBOGiftingExtension)new BasketProductLineItemBOGiftingExtensionFactory()
                        .createExtension(line);
        // A fresh extension has no wrap: hasGiftWrap is false and getGiftWrap is null rather than
        // an exception.
        assertFalse(gifting.hasGiftWrap());
        assertNull(gifting.getGiftWrap());

        // The expected IDs follow creation order, so the wrap created first is D-1 and the message
        // D-2; swapping these two calls swaps the IDs.
        assertEquals("D-1", gifting.createBasketGiftWrapLineItemBO(product("WRAP")).getID());
        assertEquals("D-2", gifting.createBasketGiftMessageLineItemBO(product("CARD")).getID());

        assertTrue(gifting.hasGiftWrap());
        assertTrue(gifting.hasGiftMessage());
        assertEquals("D-1", gifting.getBasketGiftWrapLineItemBO().getID());
        assertEquals("D-2", gifting.getBasketGiftMessageLineItemBO().getID());
        // Casting to PersistentObjectBOExtension reaches the mocked ProductLineItem behind the
        // wrap line, and only that mock can be verified.
        ProductLineItem wrapPO = (ProductLineItem)((com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension<?>)gifting
                        .getBasketGiftWrapLineItemBO()).getPersistentObject();
        // The wrap line gets the parent's address as its URN string, not as the AddressBO.
        verify(wrapPO).setShipToAddressURN("urn:address:home");
        verify(wrapPO).setShippingMethod(lines.shippingMethod);

        // Setting the marker to true keeps the wrap and message; only clearing it removes them.
        gifting.setGiftOptionMarker(true);
        assertTrue(gifting.isGiftOptionMarked());

        // unmarking drops wrap and message
        gifting.setGiftOptionMarker(false);
        assertFalse(gifting.isGiftOptionMarked());
        assertFalse(gifting.hasGiftWrap());
        assertFalse(gifting.hasGiftMessage());
        // Both dependent lines pass through the helper's removal record, so clearing the marker
        // accounts for exactly two removals.
        assertEquals(2, lines.removed.size());
    }

    @Test
    void onlyLinesOfProductsWithGiftOptionsThatAreNoGiftsCanBeWrappedOrCarryAMessage()
    {
        ProductBO wrap = product("WRAP");
        // Wrapping is enabled with one applicable wrap product, and messaging is enabled but has
        // an empty list of applicable messages.
        ProductBOGiftExtension giftOptions = mock(ProductBOGiftExtension.class);
        when(giftOptions.isGiftWrappingEnabled()).thenReturn(true);
        when(giftOptions.getApplicableGiftWraps()).thenReturn(Arrays.asList(wrap));
        when(giftOptions.isGiftMessagingEnabled()).thenReturn(true);
        when(giftOptions.getApplicableGiftMessages()).thenReturn(Collections.emptyList());
        ProductBO shoe = product("SHOE");
        // The line's product answers the gift options only through its ProductBOGiftExtension,
        // which is the mock above.
        when(shoe.getExtension(ProductBOGiftExtension.class)).thenReturn(giftOptions);
        BasketProductLineItemBO line = lines.line(lines.linePO("L-1", 1));
        when(line.getProductBO()).thenReturn(shoe);
        BasketProductLineItemBOGiftingExtensionImpl gifting = (BasketProductLineItemBOGiftingExtensionImpl)new BasketProductLineItemBOGiftingExtensionFactory()
                        .createExtension(line);

        // Wrapping is enabled and has a product, so the line is wrappable; the empty message list
        // alone makes it not messagable, even though messaging is enabled.
        assertTrue(gifting.isGiftWrappable());
        assertFalse(gifting.isGiftMessagable());
        // A free gift line loses wrappability, although its product still allows wrapping.
        when(line.isFreeGift()).thenReturn(true);
        assertFalse(gifting.isGiftWrappable());
        // A line without a product answers false rather than failing.
        when(line.getProductBO()).thenReturn(null);
        assertFalse(gifting.isGiftWrappable());
    }

    @Test
    void basketHasGiftingCostsOnlyWhenTheCalculatedGiftOptionsTotalIsPositive() throws Exception
    {
        // The basket extension reads its figures from the helper's calculation mock, so restubbing
        // getTotalGiftOptions changes what the same extension reports.
        BasketBOGiftingExtensionImpl gifting = (BasketBOGiftingExtensionImpl)new BasketBOGiftingExtensionFactory()
                        .createExtension(lines.basket);

        when(lines.calculation.getTotalGiftOptions()).thenReturn(new com.cyrinor.beehive.foundation.quantity.Money("EUR", java.math.BigDecimal.ONE));
        // One euro is positive, so costs are reported, and getGiftingTotal returns the same
        // calculated amount.
        assertTrue(gifting.hasGiftingCosts());
        assertEquals(new com.cyrinor.beehive.foundation.quantity.Money("EUR", java.math.BigDecimal.ONE), gifting.getGiftingTotal());
        // Zero money and NOT_AVAILABLE both count as no gifting costs.
        when(lines.calculation.getTotalGiftOptions()).thenReturn(com.cyrinor.beehive.foundation.quantity.Money.getZeroMoney("EUR"));
        assertFalse(gifting.hasGiftingCosts());
        when(lines.calculation.getTotalGiftOptions()).thenReturn(com.cyrinor.beehive.foundation.quantity.Money.NOT_AVAILABLE);
        assertFalse(gifting.hasGiftingCosts());
    }
}
