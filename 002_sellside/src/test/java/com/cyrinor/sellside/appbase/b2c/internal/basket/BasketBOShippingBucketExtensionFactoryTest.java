/*
 * Tests the basket's shipping-bucket extension, plus one shipping-cost extension, against Mockito
 * mocks and the shared BasketLines fixture. Setup registers a multiple-shipping config mock in
 * NamingMgr and links the basket mock to a persistent Basket mock. It then gives the factory a
 * composer provider and creates the extension under test. Each test stubs the composer, the basket
 * lines or the calculation view before calling the extension. Clearing NamingMgr after each test
 * removes both these registrations and the "BasketMgr" one made when BasketLines is built.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.shipping.MultipleShippingConfigProvider;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.shipping.capi.shippingbucket.ShippingBucket;
import com.cyrinor.component.shipping.capi.shippingbucketcomposer.ShippingBucketComposer;
import com.cyrinor.component.shipping.capi.shippingbucketcomposer.ShippingBucketComposerProvider;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.basket.capi.BasketShippingBucketBO;
import com.cyrinor.sellside.appbase.b2c.internal.order.CostInformationBOImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BasketBOShippingBucketExtensionFactoryTest
{
    /**
     * Built per test instance before setUpHost runs, and its constructor already registers
     * "BasketMgr" in NamingMgr.
     */
    private final BasketLines lines = new BasketLines();

    /**
     * The persistent basket the composer is stubbed with, so composed buckets are only returned
     * when the extension asks about this object.
     */
    private final Basket basketPO = mock(Basket.class);

    private final ShippingBucketComposer composer = mock(ShippingBucketComposer.class);

    private final MultipleShippingConfigProvider multipleShipping = mock(MultipleShippingConfigProvider.class);

    /**
     * Held as the implementation type because the tests call methods not reached through the
     * factory's declared return type.
     */
    private BasketBOShippingBucketExtensionImpl shipping;

    @BeforeEach
    @SuppressWarnings("unchecked")
    void setUpHost()
    {
        // The same mock stays registered for the whole test, so re-stubbing
        // isMultipleShippingAllowed mid-test changes what the extension sees on later calls.
        NamingMgr.register(MultipleShippingConfigProvider.class, multipleShipping);
        PersistentObjectBOExtension<Basket> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(basketPO);
        // The composer stub keys on basketPO, so the tests rely on the extension reaching the
        // persistent basket through this PersistentObjectBOExtension.
        when(lines.basket.getExtension(PersistentObjectBOExtension.class)).thenReturn(poExtension);
        ShippingBucketComposerProvider composers = mock(ShippingBucketComposerProvider.class);
        when(composers.getShippingBucketComposer()).thenReturn(composer);
        BasketBOShippingBucketExtensionFactory factory = new BasketBOShippingBucketExtensionFactory();
        factory.setShippingBucketComposerProvider(composers);
        shipping = (BasketBOShippingBucketExtensionImpl)factory.createExtension(lines.basket);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static StaticAddress address(String uuid)
    {
        StaticAddress address = mock(StaticAddress.class);
        when(address.getUUID()).thenReturn(uuid);
        return address;
    }

    /**
     * A null methodID gives a bucket with no selected shipping method; otherwise the method's UUID
     * is its ID plus "-uuid", e.g. "EXPRESS" becomes "EXPRESS-uuid".
     */
    private static ShippingBucket bucket(String id, StaticAddress shipTo, String methodID)
    {
        ShippingMethod method = null;
        if (methodID != null)
        {
            method = mock(ShippingMethod.class);
            when(method.getId()).thenReturn(methodID);
            when(method.getUUID()).thenReturn(methodID + "-uuid");
        }
        ShippingBucket bucket = mock(ShippingBucket.class);
        when(bucket.getId()).thenReturn(id);
        when(bucket.getShipToAddress()).thenReturn(shipTo);
        when(bucket.getSelectedShippingMethod()).thenReturn(method);
        return bucket;
    }

    private static AddressBO addressBO(String id)
    {
        AddressBO address = mock(AddressBO.class);
        when(address.getID()).thenReturn(id);
        return address;
    }

    @Test
    void bucketsWithASelectedShippingMethodBecomeTheBasketsBucketsFoundByAddressAndMethod()
    {
        // Three composed buckets: SB-1 and SB-3 share address A-home, and SB-3 has no selected
        // method.
        List<ShippingBucket> composed = Arrays.asList(bucket("SB-1", address("A-home"), "STD"),
                        bucket("SB-2", address("A-office"), "EXPRESS"), bucket("SB-3", address("A-home"), null));
        when(composer.composeShippingBuckets(basketPO)).thenReturn(composed);

        List<BasketShippingBucketBO> buckets = new ArrayList<BasketShippingBucketBO>(shipping.getShippingBucketBOs());

        // The count covers all three composed buckets, while the BO list is expected to hold only
        // SB-1 and SB-2, in composed order.
        assertEquals(3, shipping.getShippingBucketsCount());
        assertEquals(Arrays.asList("SB-1", "SB-2"), Arrays.asList(buckets.get(0).getID(), buckets.get(1).getID()));
        BasketShippingMethodBO express = mock(BasketShippingMethodBO.class);
        when(express.getID()).thenReturn("EXPRESS-uuid");
        // Lookup matches the address ID and the method's UUID, so A-office with "EXPRESS-uuid"
        // finds SB-2. A-home has no EXPRESS bucket, and asking for ship-alone finds nothing.
        assertEquals("SB-2", shipping.getShippingBucketBO(addressBO("A-office"), express, false).getID());
        assertNull(shipping.getShippingBucketBO(addressBO("A-home"), express, false));
        assertNull(shipping.getShippingBucketBO(addressBO("A-office"), express, true));
        // A-home has SB-1 and SB-3, but only SB-1 has a method, so one BO bucket remains.
        assertEquals(1, shipping.getShippingBucketBOs(addressBO("A-home")).size());
    }

    @Test
    void shipToAddressesAreThoseOfTheLinesOrTheCommonOneWithoutMultipleShipping()
    {
        AddressBO home = addressBO("A-home");
        AddressBO office = addressBO("A-office");
        List<BasketProductLineItemBO> basketLines = new ArrayList<>();
        // Four lines: home, office, a second BO with the same "A-home" ID, and one with no
        // address. Two addresses are expected, so equal IDs count once and the null address is
        // left out.
        for (AddressBO shipTo : new AddressBO[] {home, office, addressBO("A-home"), null})
        {
            BasketProductLineItemBO line = mock(BasketProductLineItemBO.class);
            when(line.getShipToAddressBO()).thenReturn(shipTo);
            basketLines.add(line);
        }
        // Answers with the list itself, so the extension sees every line added before the call.
        when(lines.basket.getAllProductLineItemBOs()).thenAnswer(call -> basketLines);
        when(lines.basket.getCommonShipToAddressBO()).thenReturn(home);

        // With multiple shipping allowed, the addresses come from the lines and there is no single
        // one to return.
        when(multipleShipping.isMultipleShippingAllowed()).thenReturn(true);
        assertEquals(2, shipping.getShipToAddresses().size());
        assertTrue(shipping.hasMultipleShipToAddresses());
        assertNull(shipping.getSoleShipToAddressBO());

        // Without multiple shipping, the basket's common ship-to address is the only one, even
        // though the lines name two.
        when(multipleShipping.isMultipleShippingAllowed()).thenReturn(false);
        assertFalse(shipping.hasMultipleShipToAddresses());
        assertEquals(home, shipping.getSoleShipToAddressBO());
    }

    @Test
    void surchargesGroupedByRuleAreNamedByTheirLocalizedRule()
    {
        LocalizationProvider localization = mock(LocalizationProvider.class);
        when(localization.getText(eq("rule.bulky.name"), any(), any(Object[].class))).thenReturn("Bulky goods");
        // Registered by the name "LocalizationProvider" rather than by class, so the lookup under
        // test is by that name.
        NamingMgr.register("LocalizationProvider", localization);
        ComputedShippingExtraChargeItem bulky = mock(ComputedShippingExtraChargeItem.class);
        when(bulky.getShippingRuleID()).thenReturn("BULKY");
        when(bulky.getShippingRuleDisplayName()).thenReturn("rule.bulky.name");
        ComputedMoneyItem bulkyTotal = mock(ComputedMoneyItem.class);
        when(bulkyTotal.getMoney()).thenReturn(new Money("EUR", new BigDecimal("15.00")));
        // The bulky total depends on a charge item whose rule display name is the key
        // "rule.bulky.name", expected to resolve to "Bulky goods".
        when(bulkyTotal.getDependsOn()).thenReturn(Set.<ComputedItem>of(bulky));
        ComputedMoneyItem islandTotal = mock(ComputedMoneyItem.class);
        when(islandTotal.getID()).thenReturn("rule.island.name");
        when(islandTotal.getMoney()).thenReturn(new Money("EUR", new BigDecimal("9.00")));
        // The island total depends on nothing, so no rule name is found and its display name is
        // expected to be the total's ID, "rule.island.name".
        when(islandTotal.getDependsOn()).thenReturn(Set.of());
        // Insertion order is kept so the results can be checked by index, bulky first.
        Map<ComputedShippingExtraChargeItem, ComputedMoneyItem> totals = new LinkedHashMap<>();
        totals.put(bulky, bulkyTotal);
        totals.put(mock(ComputedShippingExtraChargeItem.class), islandTotal);
        when(lines.calculation.getShippingBucketSurchargeCostTotalsByRuleDescription()).thenReturn(totals);

        // A cost extension is created on the same basket mock and reads the surcharge totals from
        // the calculation view stubbed above.
        Collection<?> costs = ((BasketBOShippingCostExtensionImpl)new BasketBOShippingCostExtensionFactory().createExtension(lines.basket))
                        .getShippingBucketSurchargeCostItemBOsGroupedByRule();

        List<CostInformationBOImpl> named = new ArrayList<>();
        costs.forEach(cost -> named.add((CostInformationBOImpl)cost));
        assertEquals("Bulky goods", named.get(0).getDisplayName());
        assertEquals(new Money("EUR", new BigDecimal("15.00")), named.get(0).getAmount());
        assertEquals("rule.island.name", named.get(1).getDisplayName());
    }
}
