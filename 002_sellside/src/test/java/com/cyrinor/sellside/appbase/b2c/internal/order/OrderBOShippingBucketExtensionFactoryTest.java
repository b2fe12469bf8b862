/*
 * Checks the shipping buckets that an order business object gives through its shipping-bucket
 * extension, with the cartridge's naming module installed before each test and cleared after it.
 * Each test stubs the mocked calculation view and the order lines held by an `Orders` fixture,
 * then builds the order with `orders.order()` and reads the buckets back through the extension.
 * Three cases are covered: buckets taken from the calculated bucket items, buckets grouped from
 * the root lines when the calculation gives none, and the applied-rebate extension of a bucket,
 * which reads shipping discounts from the calculation. All stubs are set before the order is
 * built.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.bts.internal.orderprocess.LineItemPO;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.foundation.capi.businessobject.ObjectModificationTrackingMgr;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOShippingBucketExtension;
import com.cyrinor.sellside.appbase.b2c.capi.promotion.ShippingBucketBOAppliedRebateExtension;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.OrderShippingBucketBO;
import com.cyrinor.sellside.appbase.b2c.internal.checkout.ShippingBucketSurchargeBOImpl;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.OrderShippingBucketBOAppliedRebateExtensionFactory;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.OrderShippingBucketBOImpl;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.shippingmethod.FallbackOrderShippingMethodBOImpl;
import com.cyrinor.sellside.internal.modules.SldChB2cBaseNamingModule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The shipping buckets of a placed order, composed by the composer the cartridge's naming module binds.
 */
class OrderBOShippingBucketExtensionFactoryTest
{
    /**
     * The mocked persistent order, its lines and its calculation view; JUnit Jupiter creates a
     * test instance per test method by default, so each test gets a fresh fixture.
     */
    private final Orders orders = new Orders();

    /**
     * Root lines created in setup; they are kept as fields so each test can stub its own address,
     * method or shipping data on them.
     */
    private ProductLineItem first;

    private ProductLineItem second;

    @BeforeEach
    void placeOrder()
    {
        NamingMgr.register(ObjectModificationTrackingMgr.class, mock(ObjectModificationTrackingMgr.class));
        NamingMgr.install(new SldChB2cBaseNamingModule());
        // Both lines start with a quantity of 1 and are appended to the fixture's root lines in
        // this order, so L-1 comes before L-2 in the order's position iterator.
        first = orders.line("L-1", 1);
        second = orders.line("L-2", 1);
        // Both lines report a null parent line ID, which makes them independent lines of the order
        // rather than dependents of another line.
        when(first.getParentLineItemIDNull()).thenReturn(true);
        when(second.getParentLineItemIDNull()).thenReturn(true);
    }

    @AfterEach
    void clearHost()
    {
        // Empties the naming registry that setup filled, so the installed module and the
        // registered tracking manager do not carry over into the next test.
        NamingMgr.clear();
    }

    /**
     * A mocked address that answers only its UUID; the tests identify the address of a bucket by
     * comparing its business object's ID with this UUID.
     */
    private static StaticAddress address(String uuid)
    {
        StaticAddress address = mock(StaticAddress.class);
        when(address.getUUID()).thenReturn(uuid);
        return address;
    }

    private static ShippingMethod method(String id)
    {
        ShippingMethod method = mock(ShippingMethod.class);
        when(method.getId()).thenReturn(id);
        return method;
    }

    /**
     * A calculated bucket holding exactly one product line; `Set.of` rejects null, so the line
     * must be given, while the selected method may be null, as it is for the express bucket.
     */
    private static ComputedShippingBucketItem bucket(String id, ProductLineItem line, StaticAddress shipTo, ShippingMethod method)
    {
        ComputedShippingBucketItem bucket = mock(ComputedShippingBucketItem.class);
        when(bucket.getID()).thenReturn(id);
        when(bucket.getProductLineItems()).thenReturn(Set.of(line));
        when(bucket.getShipToAddress()).thenReturn(shipTo);
        when(bucket.getSelectedShippingMethod()).thenReturn(method);
        return bucket;
    }

    /**
     * Maps business objects to their IDs in iteration order, so list assertions also check the
     * order in which buckets or lines are returned.
     */
    private static List<String> ids(java.util.Collection<? extends com.cyrinor.beehive.businessobject.capi.BusinessObject> bos)
    {
        return bos.stream().map(bo -> bo.getID()).collect(Collectors.toList());
    }

    @Test
    void computedBucketsBecomeTheOrdersBucketsWithTheirLinesAddressesMethodsAndSurcharges()
    {
        ComputedShippingBucketItem standard = bucket("SB-1", first, address("A-home"), method("STD"));
        // This bucket has no selected shipping method, so its method business object has to come
        // from the data kept on its line.
        ComputedShippingBucketItem express = bucket("SB-2", second, address("A-office"), null);
        // the line of the second bucket keeps only the ID and name of its deleted shipping method
        when(((LineItemPO)second).getShippingMethodID()).thenReturn("EXPRESS");
        when(second.getString("ShippingMethodDisplayName")).thenReturn("Express");
        // The list order sets the expected bucket order: SB-1, then SB-2.
        when(orders.calculation.getShippingBucketItems()).thenReturn(Arrays.asList(standard, express));
        ComputedShippingExtraChargeItem bulky = mock(ComputedShippingExtraChargeItem.class);
        when(bulky.getID()).thenReturn("BULKY");
        // Only the standard bucket has a surcharge; the express bucket gets Mockito's default
        // empty list.
        when(orders.calculation.getShippingBucketSurchargeItems(standard)).thenReturn(Arrays.asList(bulky));

        OrderBOShippingBucketExtension<?> shipping = orders.order().getExtension(OrderBOShippingBucketExtension.class);
        // Copied into a list so the buckets can be read by position.
        List<OrderShippingBucketBO> buckets = new ArrayList<>(shipping.getOrderShippingBucketBOs());

        assertEquals(Arrays.asList("SB-1", "SB-2"), ids(buckets));
        assertInstanceOf(OrderShippingBucketBOImpl.class, buckets.get(0));
        assertEquals(Arrays.asList("L-1"), ids(((OrderShippingBucketBOImpl)buckets.get(0)).getOrderProductLineItemBOs()));
        assertEquals("A-home", buckets.get(0).getShipToAddressBO().getID());
        assertEquals("STD", buckets.get(0).getOrderShippingMethodBO().getId());
        assertEquals("EXPRESS", buckets.get(1).getOrderShippingMethodBO().getId());
        assertEquals("Express", buckets.get(1).getOrderShippingMethodBO().getDisplayName());
        // The two buckets ship to different addresses, A-home and A-office, so the order has more
        // than one destination.
        assertTrue(shipping.hasMultipleDestinations());
        // A fallback method with ID EXPRESS finds the second bucket, even though that bucket's
        // method came from its line and not from a `ShippingMethod`.
        assertSame(buckets.get(1), shipping.getShippingBucketBO(buckets.get(1).getShipToAddressBO(),
                        new FallbackOrderShippingMethodBOImpl("EXPRESS", null)));
        // STD with the A-office address matches no bucket, because the STD bucket ships to A-home.
        assertNull(shipping.getShippingBucketBO(buckets.get(1).getShipToAddressBO(), new FallbackOrderShippingMethodBOImpl("STD", null)));

        ShippingBucketSurchargeBOImpl surcharge = assertInstanceOf(ShippingBucketSurchargeBOImpl.class,
                        ((OrderShippingBucketBOImpl)buckets.get(0)).getBucketSurchargeBOs().iterator().next());
        // The surcharge ID joins the bucket ID and the extra charge ID with an underscore: SB-1
        // and BULKY give SB-1_BULKY.
        assertEquals("SB-1_BULKY", surcharge.getID());
    }

    @Test
    void withoutComputedBucketsTheRootLinesAreGroupedByShipToAddressAndShippingMethod()
    {
        StaticAddress home = address("A-home");
        when(first.getShipToAddress()).thenReturn(home);
        // Created after setup, so the root lines are ordered L-1, L-2, L-3, yet L-1 and L-3 are
        // expected to share the first bucket.
        ProductLineItem third = orders.line("L-3", 1);
        when(third.getParentLineItemIDNull()).thenReturn(true);
        when(third.getShipToAddress()).thenReturn(home);
        // the second line ships to the order's common address
        StaticAddress common = address("A-common");
        when(orders.orderPO.getShipToAddress()).thenReturn(common);
        ShippingMethod standard = method("STD");
        when(first.getShippingMethod()).thenReturn(standard);
        when(third.getShippingMethod()).thenReturn(standard);
        ShippingMethod express = method("EXPRESS");
        when(orders.orderPO.getShippingMethod()).thenReturn(express);
        // With no calculated bucket items, the buckets have to be derived from the root lines.
        when(orders.calculation.getShippingBucketItems()).thenReturn(Collections.emptyList());

        List<OrderShippingBucketBO> buckets = new ArrayList<>(
                        orders.order().getExtension(OrderBOShippingBucketExtension.class).getOrderShippingBucketBOs());

        assertEquals(2, buckets.size());
        assertEquals(Arrays.asList("L-1", "L-3"), ids(((OrderShippingBucketBOImpl)buckets.get(0)).getAllOrderProductLineItemBOs()));
        assertEquals("STD", buckets.get(0).getOrderShippingMethodBO().getId());
        assertEquals("A-home", buckets.get(0).getShipToAddressBO().getID());
        assertEquals(Arrays.asList("L-2"), ids(((OrderShippingBucketBOImpl)buckets.get(1)).getAllOrderProductLineItemBOs()));
        assertEquals("EXPRESS", buckets.get(1).getOrderShippingMethodBO().getId());
        assertEquals("A-common", buckets.get(1).getShipToAddressBO().getID());
        // The buckets built from the lines must get distinct IDs.
        assertFalse(buckets.get(0).getID().equals(buckets.get(1).getID()));
    }

    private static ComputedDiscountItem discount(String id, String promotionID)
    {
        ComputedDiscountItem discount = mock(ComputedDiscountItem.class);
        when(discount.getID()).thenReturn(id);
        when(discount.getPromotionID()).thenReturn(promotionID);
        return discount;
    }

    @Test
    void theAppliedRebateExtensionOfAnOrderBucketGivesItsCalculatedShippingPromotionsAndTheirSum()
    {
        // Adds the rebate extension factory, registered under its type only, to the fixture's
        // engine before the order is built.
        orders.engine.with(new OrderShippingBucketBOAppliedRebateExtensionFactory(), ShippingBucketBOAppliedRebateExtension.class);
        ComputedShippingBucketItem b1 = bucket("B1", first, address("A-home"), method("STD"));
        ComputedShippingBucketItem b2 = bucket("B2", second, address("A-office"), method("STD"));
        when(orders.calculation.getShippingBucketItems()).thenReturn(Arrays.asList(b1, b2));
        // Only B1 can be looked up by ID; `getShippingBucketItem("B2")` falls back to Mockito's
        // null, which makes the second bucket the one without promotions.
        when(orders.calculation.getShippingBucketItem("B1")).thenReturn(b1);
        List<ComputedDiscountItem> discounts = Arrays.asList(discount("PA-1", "SummerShipping"), discount("PB-1", "VIPShipping"));
        when(orders.calculation.getAppliedDiscountsOnShippingBucket(b1)).thenReturn(discounts);
        // The totals are stubbed per key PA and PB, the same keys that appear after the bucket ID
        // in the expected rebate IDs B1_PA and B1_PB.
        when(orders.calculation.getShippingBucketDiscountTotal(b1, "PA")).thenReturn(new Money("EUR", new BigDecimal("-5.00")));
        when(orders.calculation.getShippingBucketDiscountTotal(b1, "PB")).thenReturn(new Money("EUR", new BigDecimal("-1.00")));

        List<OrderShippingBucketBO> buckets = new ArrayList<>(
                        orders.order().getExtension(OrderBOShippingBucketExtension.class).getOrderShippingBucketBOs());
        ShippingBucketBOAppliedRebateExtension<?> rebated = buckets.get(0).getExtension(ShippingBucketBOAppliedRebateExtension.class);
        ShippingBucketBOAppliedRebateExtension<?> unknown = buckets.get(1).getExtension(ShippingBucketBOAppliedRebateExtension.class);

        List<AppliedRebateBO> applied = new ArrayList<>(rebated.getAppliedShippingPromotions());
        assertEquals(Arrays.asList("B1_PA", "B1_PB"), ids(applied));
        assertEquals(Arrays.asList("SummerShipping", "VIPShipping"), applied.stream().map(AppliedRebateBO::getPromotionID).collect(Collectors.toList()));
        // The calculated total of -5.00 is expected as a positive amount of 5.
        assertEquals(new Money("EUR", new BigDecimal("5")), applied.get(0).getAmount());
        // The sum of both promotions: 5 + 1 = 6.
        assertEquals(new Money("EUR", new BigDecimal("6")), rebated.getShippingPromotionsTotalAmount());
        assertTrue(unknown.getAppliedShippingPromotions().isEmpty());
        // A bucket the calculation cannot resolve gives `Money.NOT_AVAILABLE` rather than zero.
        assertEquals(Money.NOT_AVAILABLE, unknown.getShippingPromotionsTotalAmount());
    }
}
