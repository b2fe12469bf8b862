/*
 * Tests the split step of the split strategies through ShippingPLISplitInfoSplitStrategy. A line
 * item that can be split becomes one info of one piece per unit, each with the ID "<line item
 * ID>_<n>" and the URN of the line item's ship-to address. A line item stays as one info with its
 * full quantity when the product's minimum order or step quantity is above one, or when the
 * quantity is fractional. Line items are Mockito mocks, so only the stubbed product quantities,
 * line quantity, ID and address are seen by the strategy.
 */
package com.cyrinor.sellside.appbase.b2c.capi.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.sellside.appbase.b2c.internal.basket.BasketProductLineItemSplitInfoImpl;
import com.cyrinor.sellside.appbase.b2c.internal.basket.ShippingPLISplitInfoSplitStrategy;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class AbstractPLISplitInfoSplitStrategyTest
{
    private final ShippingPLISplitInfoSplitStrategy strategy = new ShippingPLISplitInfoSplitStrategy();

    private static Quantity pieces(int value)
    {
        return new Quantity(BigDecimal.valueOf(value), "pcs");
    }

    /**
     * minOrder and step may be null to leave that product quantity out; the ship-to address
     * answers getURN with "urn:" followed by the ID.
     */
    private static BasketProductLineItemBO lineItem(String id, int quantity, Quantity minOrder, Quantity step)
    {
        ProductBO product = mock(ProductBO.class);
        when(product.getMinOrderQuantity()).thenReturn(minOrder);
        when(product.getStepQuantity()).thenReturn(step);
        AddressBO shipTo = mock(AddressBO.class);
        when(shipTo.getURN()).thenReturn("urn:" + id);
        BasketProductLineItemBO lineItem = mock(BasketProductLineItemBO.class);
        when(lineItem.getID()).thenReturn(id);
        when(lineItem.getProductBO()).thenReturn(product);
        when(lineItem.getQuantity()).thenReturn(pieces(quantity));
        when(lineItem.getShipToAddressBO()).thenReturn(shipTo);
        return lineItem;
    }

    private static List<String> ids(Collection<BasketProductLineItemSplitInfo> infos)
    {
        // The ID is read through the implementation class, so this cast fails if the strategy
        // returns another info type.
        return infos.stream().map(info -> ((BasketProductLineItemSplitInfoImpl)info).getID()).collect(Collectors.toList());
    }

    @Test
    void lineItemsAreSplitIntoOneInfoPerUnitEachMappedToTheLinesAddress()
    {
        // Minimum order 1 and no step quantity, 3 pieces: three infos a_1 to a_3.
        Collection<BasketProductLineItemSplitInfo> three = strategy.split(lineItem("a", 3, pieces(1), null));
        // No minimum order and step 1, 2 pieces: two infos b_1 and b_2.
        Collection<BasketProductLineItemSplitInfo> two = strategy.split(lineItem("b", 2, null, pieces(1)));

        assertEquals(Arrays.asList("a_1", "a_2", "a_3"), ids(three));
        assertEquals(Arrays.asList("b_1", "b_2"), ids(two));
        for (BasketProductLineItemSplitInfo info : three)
        {
            assertEquals(pieces(1), info.getQuantity());
            // The address goes into the info as the ship-to address's URN, under the
            // SHIP_TO_ADDRESS_ID key.
            assertEquals("urn:a", info.get(ShippingPLISplitInfoConstants.SHIP_TO_ADDRESS_ID));
        }
    }

    @Test
    void lineItemsWithMinimumOrStepQuantityAboveOneStayWhole()
    {
        // A minimum of 2 keeps the line whole even though the step is 1: one info a_1 with all 4
        // pieces.
        Collection<BasketProductLineItemSplitInfo> minimum = strategy.split(lineItem("a", 4, pieces(2), pieces(1)));
        // A step of 3 on 6 pieces also gives one info of 6, not two infos of 3.
        Collection<BasketProductLineItemSplitInfo> step = strategy.split(lineItem("b", 6, null, pieces(3)));

        assertEquals(Arrays.asList("a_1"), ids(minimum));
        assertEquals(pieces(4), minimum.iterator().next().getQuantity());
        assertEquals(Arrays.asList("b_1"), ids(step));
        assertEquals(pieces(6), step.iterator().next().getQuantity());
    }

    @Test
    void lineItemsWithAFractionalQuantityStayWhole()
    {
        Quantity twoAndAHalf = new Quantity(new BigDecimal("2.5"), "pcs");
        BasketProductLineItemBO lineItem = lineItem("c", 2, null, null);
        // Restubbing replaces the quantity of 2 set by lineItem; the later stubbing is the one
        // Mockito answers with.
        when(lineItem.getQuantity()).thenReturn(twoAndAHalf);

        Collection<BasketProductLineItemSplitInfo> infos = strategy.split(lineItem);

        // With neither minimum nor step, 2.5 pieces still give a single info c_1 holding 2.5.
        assertEquals(Arrays.asList("c_1"), ids(infos));
        assertEquals(twoAndAHalf, infos.iterator().next().getQuantity());
    }
}
