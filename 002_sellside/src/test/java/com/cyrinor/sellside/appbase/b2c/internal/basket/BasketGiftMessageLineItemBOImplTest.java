/*
 * Round-trips a gift message through the line item's string attributes, with values containing XML
 * special characters, and expects null when there is no message or the stored value is malformed.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.component.basket.capi.BasketLineItemMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class BasketGiftMessageLineItemBOImplTest
{
    @Test
    void giftMessageIsKeptAsXmlOnTheLineItemAndReadBack()
    {
        Map<String, String> attributes = new HashMap<>();
        ProductLineItem giftMessageLine = mock(ProductLineItem.class);
        // Attributes are kept in a map, so a value written through putString is read back through
        // getString.
        doAnswer(call -> attributes.put(call.getArgument(0), call.getArgument(1))).when(giftMessageLine)
                        .putString(anyString(), anyString());
        when(giftMessageLine.getString(anyString())).thenAnswer(call -> attributes.get(call.getArgument(0)));
        // Built with a second line item mock, nulls and currency "USD"; only the gift message
        // line's attributes are used.
        BasketGiftMessageLineItemBOImpl line = new BasketGiftMessageLineItemBOImpl(giftMessageLine,
                        mock(ProductLineItem.class), null, "USD", null);

        assertNull(line.getMessage());
        BasketLineItemMessage written = new BasketLineItemMessageImpl();
        // The key holds "<" and "&", so reading it back checks the value survives being kept as
        // XML.
        written.setKey("gift <1> & 2");
        line.setMessage(written);

        assertEquals("gift <1> & 2", line.getMessage().getKey());

        // Overwrites the "GiftMessage" attribute with unbalanced XML, which must read back as
        // null.
        attributes.put("GiftMessage", "<LineItemMessage><Message>");
        assertNull(line.getMessage());
    }
}
