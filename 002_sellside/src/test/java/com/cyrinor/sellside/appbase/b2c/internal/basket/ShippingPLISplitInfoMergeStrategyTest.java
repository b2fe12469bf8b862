/*
 * Tests the shipping split strategy and merge strategy with a mocked basket and mocked lines. The
 * split step turns a line into one info per unit, each holding the ship-to URN. A product with a
 * step quantity instead yields one info for the whole quantity. The merge step groups infos of the
 * same product by ship-to URN, resolves each URN to an address and gives each group a clone from
 * the basket with the summed quantity, then removes the original lines. setUpHost registers the
 * application provider and address resolver before injecting them into the strategy.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.basket.capi.extension.BasketProductLineItemBOShippingMethodExtension;
import com.cyrinor.component.basket.orm.internal.PLISplitInfoMapImpl;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOShippingMethodExtension;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketBO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Splitting a line per unit, keeping its ship-to address, and merging the split lines again per address.
 */
class ShippingPLISplitInfoMergeStrategyTest
{
    /**
     * Answers the add-product behaviour setting; setUpHost returns "MergeQuantities" and the third
     * test overrides it with "AddAsNewLine".
     */
    private final Configuration configuration = mock(Configuration.class);

    /**
     * Turns the URNs stored in infos back into the home and office addresses.
     */
    private final AddressBOResolver resolver = mock(AddressBOResolver.class);

    private final BasketBO basket = mock(BasketBO.class);

    private final AddressBO home = address("urn:address:home");

    private final AddressBO office = address("urn:address:office");

    /**
     * Bucket returned for any line; its product lines are the gifts that should follow a merged
     * line's address.
     */
    private final BasketShippingMethodSelectionBucketBO bucket = mock(BasketShippingMethodSelectionBucketBO.class);

    /**
     * Every line the basket clones, in order; its size also numbers the clone IDs.
     */
    private final List<BasketProductLineItemBO> clones = new ArrayList<>();

    private ShippingPLISplitInfoMergeStrategy merge;

    @BeforeEach
    void setUpHost()
    {
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getConfiguration()).thenReturn(configuration);
        // The stub matches only this key and this default; any other arguments would get Mockito's
        // null.
        when(configuration.getString("BasketAddProductBehaviour", "MergeQuantities")).thenReturn("MergeQuantities");
        CurrentApplicationBOProvider applicationProvider = mock(CurrentApplicationBOProvider.class);
        when(applicationProvider.get()).thenReturn(application);
        NamingMgr.register(CurrentApplicationBOProvider.class, applicationProvider);
        NamingMgr.register(AddressBOResolver.class, resolver);
        when(resolver.resolve("urn:address:home")).thenReturn(home);
        when(resolver.resolve("urn:address:office")).thenReturn(office);
        BasketBOShippingMethodExtension shippingMethods = mock(BasketBOShippingMethodExtension.class);
        // The bucket is returned for any first two arguments, but only when the third argument is
        // false.
        when(shippingMethods.getBasketShippingMethodSelectionBucketBO(org.mockito.ArgumentMatchers.any(),
                        org.mockito.ArgumentMatchers.any(), org.mockito.ArgumentMatchers.eq(false))).thenReturn(bucket);
        when(basket.getExtension(BasketBOShippingMethodExtension.class)).thenReturn(shippingMethods);
        // Each clone call makes a new line, "clone-0", "clone-1" and so on, with quantity 1 and no
        // address or product ref, and records it.
        when(basket.cloneProductLineItemBO(org.mockito.ArgumentMatchers.any())).thenAnswer(call -> {
            BasketProductLineItemBO clone = line("clone-" + clones.size(), 1, null, null);
            clones.add(clone);
            return clone;
        });

        merge = new ShippingPLISplitInfoMergeStrategy();
        // Injection runs after the registrations above, so the strategy receives the mocked
        // application provider and resolver.
        NamingMgr.injectMembers(merge);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static AddressBO address(String urn)
    {
        AddressBO address = mock(AddressBO.class);
        when(address.getURN()).thenReturn(urn);
        return address;
    }

    /**
     * Mock line tied to the shared basket, with its own shipping method extension and a mock
     * product whose step quantity a test may stub; shipTo and productRef may be null.
     */
    private BasketProductLineItemBO line(String id, int quantity, AddressBO shipTo, ProductRef productRef)
    {
        BasketProductLineItemBOShippingMethodExtension method = mock(BasketProductLineItemBOShippingMethodExtension.class);
        when(method.getShippingMethodBO()).thenReturn(mock(BasketShippingMethodBO.class));
        BasketProductLineItemBO line = mock(BasketProductLineItemBO.class);
        when(line.getID()).thenReturn(id);
        when(line.getQuantity()).thenReturn(new Quantity(new BigDecimal(quantity), "pcs"));
        when(line.getShipToAddressBO()).thenReturn(shipTo);
        when(line.getProductRef()).thenReturn(productRef);
        when(line.getProductBO()).thenReturn(mock(ProductBO.class));
        when(line.getBasketBO()).thenReturn(basket);
        when(line.getExtension(BasketProductLineItemBOShippingMethodExtension.class)).thenReturn(method);
        return line;
    }

    @Test
    void lineIsSplitPerUnitCarryingItsShipToAddressUnlessItsProductIsSoldInSteps()
    {
        // A line of 3 pieces shipped home, with no product ref.
        BasketProductLineItemBO line = line("L-1", 3, home, null);
        List<BasketProductLineItemSplitInfo> infos = new ArrayList<>(new ShippingPLISplitInfoSplitStrategy().split(line));

        // Three units give three infos with IDs of the form line ID, underscore, 1-based unit
        // number, so the third is L-1_3.
        assertEquals(3, infos.size());
        assertEquals("L-1_3", ((BasketProductLineItemSplitInfoImpl)infos.get(2)).getID());
        for (BasketProductLineItemSplitInfo info : infos)
        {
            assertEquals(Quantity.getOneQuantity("pcs"), info.getQuantity());
            // Each info stores the address as its URN string, not as the AddressBO.
            assertEquals("urn:address:home", info.get("ShipToAddressID"));
        }

        BasketProductLineItemBO stepped = line("L-2", 4, null, null);
        // getProductBO returns the mock product, so its step quantity can be stubbed directly; a
        // step of 2 stops the per-unit split.
        when(stepped.getProductBO().getStepQuantity()).thenReturn(new Quantity(new BigDecimal(2), "pcs"));
        Collection<BasketProductLineItemSplitInfo> whole = new ShippingPLISplitInfoSplitStrategy().split(stepped);
        // The 4 pieces stay in one info; the line has no ship-to address, so the info's address
        // key is null.
        assertEquals(new Quantity(new BigDecimal(4), "pcs"), whole.iterator().next().getQuantity());
        assertNull(whole.iterator().next().get("ShipToAddressID"));

        // Mapping infos back onto a null line throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new ShippingPLISplitInfoSplitStrategy().map(null, infos));
    }

    @Test
    void linesOfOneProductAreMergedPerShipToAddressAndTheGiftsOfTheirBucketFollow()
    {
        ProductRef shoe = new ProductRef("SHOE", "Shoes");
        // Both lines sell SHOE: L-1 has 2 pieces split to home and office, and L-2 has 1 piece to
        // home.
        BasketProductLineItemBO first = line("L-1", 2, null, shoe);
        BasketProductLineItemBO second = line("L-2", 1, null, shoe);
        BasketProductLineItemBO gift = line("G-1", 1, null, null);
        // Only a free gift's address is expected to follow; the bucket returns it for every merged
        // line.
        when(gift.isFreeGift()).thenReturn(true);
        when(bucket.getBasketProductLineItemBOs()).thenReturn(new java.util.HashSet<>(Arrays.asList(gift)));
        when(basket.getProductLineItemBOs()).thenReturn((Collection)Arrays.asList(first, second));
        PLISplitInfoMapImpl split = new PLISplitInfoMapImpl();
        split.put(first, Arrays.asList(info(first, 1, "urn:address:home"), info(first, 2, "urn:address:office")));
        split.put(second, Arrays.asList(info(second, 1, "urn:address:home")));

        Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> merged = merge.merge(split);

        // one clone per address of the first line, which takes the second line's unit; the originals go
        assertEquals(2, merged.size());
        verify(basket).removeLineItem(first);
        verify(basket).removeLineItem(second);
        BasketProductLineItemBO toHome = merged.entrySet().stream().filter(e -> "urn:address:home".equals(e.getKey().get("ShipToAddressID")))
                        .findFirst().get().getValue();
        // The home clone sums L-1's home unit and L-2's unit: 1 + 1 = 2 pieces.
        verify(toHome).setQuantity(new Quantity(new BigDecimal(2), "pcs"), true);
        verify(toHome).setShipToAddressBO(home);
        BasketProductLineItemBO toOffice = merged.entrySet().stream().filter(e -> "urn:address:office".equals(e.getKey().get("ShipToAddressID")))
                        .findFirst().get().getValue();
        // The office clone gets L-1's single office unit.
        verify(toOffice).setQuantity(Quantity.getOneQuantity("pcs"), true);
        verify(toOffice).setShipToAddressBO(office);
        // The gift is given each merged line's address in turn, so it receives both home and
        // office.
        verify(gift).setShipToAddressBO(home);
        verify(gift).setShipToAddressBO(office);
    }

    @Test
    void singleSplitInfoKeepsItsLineAndGiftsGetNoAddressOfTheirOwn()
    {
        // A line of 2 pieces and a hidden gift line, both in the basket, merged under the
        // "AddAsNewLine" setting.
        BasketProductLineItemBO line = line("L-1", 2, null, new ProductRef("SHOE", "Shoes"));
        BasketProductLineItemBO gift = line("G-1", 1, null, new ProductRef("GIFT", "Shoes"));
        when(gift.isHiddenGift()).thenReturn(true);
        when(basket.getProductLineItemBOs()).thenReturn((Collection)Arrays.asList(line, gift));
        when(configuration.getString("BasketAddProductBehaviour", "MergeQuantities")).thenReturn("AddAsNewLine");
        PLISplitInfoMapImpl split = new PLISplitInfoMapImpl();
        // Both units of the line go home, and the hidden gift's one unit goes to the office.
        split.put(line, Arrays.asList(info(line, 1, "urn:address:home"), info(line, 2, "urn:address:home")));
        split.put(gift, Arrays.asList(info(gift, 1, "urn:address:office")));

        Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> merged = merge.merge(split);

        // One entry for the line's infos and one for the gift's info.
        assertEquals(2, merged.size());
        // The line's first info maps to the original line itself, not to a clone.
        assertSame(line, merged.get(split.get(line).iterator().next()));
        // The original line is set to the 1 + 1 = 2 pieces of its infos and to the home address.
        verify(line).setQuantity(new Quantity(new BigDecimal(2), "pcs"), true);
        verify(line).setShipToAddressBO(home);
        // The hidden gift is never given the office address from its own info.
        verify(gift, never()).setShipToAddressBO(office);
        // The kept line is not removed from the basket.
        verify(basket, never()).removeLineItem(line);
    }

    /**
     * Builds a one-piece info for the given line and unit number, holding the ship-to URN the
     * merge groups by.
     */
    private static BasketProductLineItemSplitInfo info(BasketProductLineItemBO line, int count, String shipToAddressID)
    {
        BasketProductLineItemSplitInfo info = new BasketProductLineItemSplitInfoImpl(line, Integer.toString(count));
        info.setQuantity(Quantity.getOneQuantity("pcs"));
        info.set("ShipToAddressID", shipToAddressID);
        return info;
    }
}
