/*
 * Checks that a placed order turns its dependent lines into gift option and warranty line items,
 * reached through each line's gifting and warranty extensions. It also checks that order-level
 * gifting and warranty totals and the free-gift flag are read from the order's calculation. Before
 * each test, a currency manager is registered in the static NamingMgr and the order is built
 * through the Orders helper. The registration is cleared after each test so it does not carry
 * over. The second test re-stubs the calculation between assertions, so the extensions must read
 * it on each call.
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
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOGiftingExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOWarrantyExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOGiftingExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOWarrantyExtension;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The gift options and warranties of a placed order: its dependent lines become gift option and warranty line items
 * through the order's gifting and warranty extensions.
 */
class OrderBOGiftingExtensionFactoryTest
{
    /**
     * Builds the persistent lines and the order; its calculation mock is what the totals test
     * stubs, and JUnit creates a new instance for each test, so each test starts from a fresh
     * helper.
     */
    private final Orders orders = new Orders();

    /**
     * A copy of the order's product line items, taken once after the order is built so the tests
     * can index it by position.
     */
    private List<OrderProductLineItemBO> lines;

    private OrderBOImpl order;

    /**
     * Kept so the free-gift case can hand this exact persistent line to the bonus mock and match
     * it back to line L-2.
     */
    private ProductLineItem plainPO;

    @BeforeEach
    void placeOrder()
    {
        // EUR is the only currency the registered manager knows; every Money in these tests uses
        // it, and any other mnemonic gets Mockito's default null.
        Currency euro = mock(Currency.class);
        when(euro.getMnemonic()).thenReturn("EUR");
        CurrencyMgr currencyMgr = mock(CurrencyMgr.class);
        when(currencyMgr.getCurrency("EUR")).thenReturn(euro);
        NamingMgr.register(CurrencyMgr.class, currencyMgr);

        // L-1 gets two gift dependents and L-2 a warranty dependent, so each extension is seen
        // both with and without a dependent line.
        ProductLineItem wrapped = orders.line("L-1", 1);
        orders.dependent(wrapped, "GiftWrapService", "W-1");
        orders.dependent(wrapped, "GiftMessageService", "M-1");
        plainPO = orders.line("L-2", 2);
        orders.dependent(plainPO, "WarrantyService", "X-1");
        // The order is built only after all lines and dependents exist, so they are all present
        // when its line items are read.
        order = orders.order();
        lines = new ArrayList<>(order.getProductLineItemBOs());
    }

    @AfterEach
    void clearHost()
    {
        // NamingMgr is static, so without this the currency manager would stay registered for
        // later test classes.
        NamingMgr.clear();
    }

    /**
     * T is inferred from the assignment target, so callers need no cast; a wrong extension type
     * fails with ClassCastException at that assignment, not here.
     */
    @SuppressWarnings("unchecked")
    private static <T> T extension(OrderProductLineItemBO line, Class<?> type)
    {
        return (T)line.getExtension(type);
    }

    @Test
    void dependentLinesBecomeTheGiftOptionsAndWarrantiesOfTheirLines()
    {
        // Lines keep their creation order, L-1 then L-2, which the later index-based checks rely
        // on.
        assertEquals(Arrays.asList("L-1", "L-2"), Arrays.asList(lines.get(0).getID(), lines.get(1).getID()));

        OrderProductLineItemBOGiftingExtension<?> wrappedGifts = extension(lines.get(0), OrderProductLineItemBOGiftingExtension.class);
        // The wrap dependent W-1 comes back as a gift option line item carrying the dependent's
        // own ID.
        assertEquals("W-1", assertInstanceOf(OrderGiftOptionLineItemBOImpl.class, wrappedGifts.getOrderGiftWrapLineItemBO()).getID());
        assertEquals("M-1", wrappedGifts.getOrderGiftMessageLineItemBO().getID());
        // A line counts as gift-marked here because it has gift dependents; L-2, with only a
        // warranty, is unmarked.
        assertTrue(wrappedGifts.isGiftOptionMarked());
        OrderProductLineItemBOWarrantyExtension<?> noWarranty = extension(lines.get(0), OrderProductLineItemBOWarrantyExtension.class);
        // A line without a warranty dependent yields null rather than throwing.
        assertNull(noWarranty.getOrderWarrantyLineItemBO());

        OrderProductLineItemBOGiftingExtension<?> plainGifts = extension(lines.get(1), OrderProductLineItemBOGiftingExtension.class);
        assertNull(plainGifts.getOrderGiftWrapLineItemBO());
        assertFalse(plainGifts.isGiftOptionMarked());
        OrderProductLineItemBOWarrantyExtension<?> warranty = extension(lines.get(1), OrderProductLineItemBOWarrantyExtension.class);
        assertEquals("X-1", assertInstanceOf(OrderWarrantyLineItemBOImpl.class, warranty.getOrderWarrantyLineItemBO()).getID());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void giftingAndWarrantyTotalsComeFromTheCalculationAndCountOnlyWhenPositive() throws Exception
    {
        // Both extensions are fetched once, before any stubbing, so the later assertions prove
        // they read the calculation on every call.
        OrderBOGiftingExtension<?> gifting = order.getExtension(OrderBOGiftingExtension.class);
        OrderBOWarrantyExtension<?> warranties = order.getExtension(OrderBOWarrantyExtension.class);

        // With 4.99 EUR of gift options, hasGiftingCosts is true and the total is passed on
        // unchanged; 19.99 EUR makes hasWarrantyTotal true.
        when(orders.calculation.getTotalGiftOptions()).thenReturn(new Money("EUR", new BigDecimal("4.99")));
        when(orders.calculation.getWarrantyTotal()).thenReturn(new Money("EUR", new BigDecimal("19.99")));
        assertTrue(gifting.hasGiftingCosts());
        assertEquals(new Money("EUR", new BigDecimal("4.99")), gifting.getGiftingTotal());
        assertTrue(warranties.hasWarrantyTotal());

        // A NOT_AVAILABLE gift total is reported as zero EUR with no gifting costs, and a zero
        // warranty total counts as none, so only positive amounts count.
        when(orders.calculation.getTotalGiftOptions()).thenReturn(Money.NOT_AVAILABLE);
        when(orders.calculation.getWarrantyTotal()).thenReturn(Money.getZeroMoney("EUR"));
        assertFalse(gifting.hasGiftingCosts());
        assertEquals(Money.getZeroMoney("EUR"), gifting.getGiftingTotal());
        assertFalse(warranties.hasWarrantyTotal());

        // a line the calculation made a free gift
        ComputedProductLineItem bonus = mock(ComputedProductLineItem.class);
        // The bonus item points at plainPO, so only L-2 is a free gift; L-1 is not.
        when(bonus.getProductLineItem()).thenReturn(plainPO);
        when(orders.calculation.getBonusProductOnGiftItems()).thenReturn((List)Arrays.asList(bonus));
        assertFalse(order.getProductLineItemBOByID("L-1").isFreeGift());
        assertTrue(order.getProductLineItemBOByID("L-2").isFreeGift());
        // An ID with no line gives null rather than an exception.
        assertSame(null, order.getProductLineItemBOByID("L-9"));
    }
}
