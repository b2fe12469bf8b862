/*
 * Tests the pipelet that writes a ship-to address ID into a basket line item split info under the
 * SHIP_TO_ADDRESS_ID key. Real BasketProductLineItemSplitInfoImpl objects are used, so the stored
 * value can be read back with get. The tests check that each split info keeps its own address, and
 * that a missing address throws NoSuchElementException and writes nothing.
 */
package com.cyrinor.sellside.appbase.b2c.pipelet.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;
import com.cyrinor.sellside.appbase.b2c.capi.basket.ShippingPLISplitInfoConstants;
import com.cyrinor.sellside.appbase.b2c.internal.basket.BasketProductLineItemSplitInfoImpl;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class SetSplitShipToAddressTest
{
    /**
     * Both entries are always put, even when the address ID is null. This lets the failing case
     * run with the key present but empty.
     */
    private static PipelineDictionary dict(BasketProductLineItemSplitInfo info, String shipToAddressID)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put(SetSplitShipToAddress.DN_PLISPLIT_INFO, info);
        dict.put(SetSplitShipToAddress.DN_SHIP_TO_ADDRESS_ID, shipToAddressID);
        return dict;
    }

    @Test
    void splitInfosGetTheAddressTheShippingMergeReads() throws Exception
    {
        BasketProductLineItemBO lineItem = mock(BasketProductLineItemBO.class);
        // Both split infos share one line item and differ only in their second argument, "1" and
        // "2". The test therefore shows that values are kept per split info and not per line item.
        BasketProductLineItemSplitInfo first = new BasketProductLineItemSplitInfoImpl(lineItem, "1");
        BasketProductLineItemSplitInfo second = new BasketProductLineItemSplitInfoImpl(lineItem, "2");

        assertEquals(SetSplitShipToAddress.PIPELET_NEXT, new SetSplitShipToAddress().execute(dict(first, "home")));
        assertEquals(SetSplitShipToAddress.PIPELET_NEXT, new SetSplitShipToAddress().execute(dict(second, "office")));

        // The first split info must hold "home" and the second "office". The second run must not
        // overwrite the first.
        assertEquals("home", first.get(ShippingPLISplitInfoConstants.SHIP_TO_ADDRESS_ID));
        assertEquals("office", second.get(ShippingPLISplitInfoConstants.SHIP_TO_ADDRESS_ID));
    }

    @Test
    void missingAddressFails()
    {
        BasketProductLineItemSplitInfo info = new BasketProductLineItemSplitInfoImpl(mock(BasketProductLineItemBO.class), "1");

        assertThrows(NoSuchElementException.class, () -> new SetSplitShipToAddress().execute(dict(info, null)));
        // After the failed run the key is still unset, so the pipelet does not write before it
        // fails.
        assertNull(info.get(ShippingPLISplitInfoConstants.SHIP_TO_ADDRESS_ID));
    }
}
