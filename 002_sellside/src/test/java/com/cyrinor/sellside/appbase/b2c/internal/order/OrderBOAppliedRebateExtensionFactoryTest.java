/*
 * Checks the applied rebate extension of an order, which presents the order's calculated discounts
 * as applied promotions, coupon codes and positive totals. Setup assigns the rule set
 * "TestRuleSet" a view factory that always returns the mocked calculation. It registers that view
 * and the rebate factory on a test engine and builds an order of that rule set. Each test then
 * only stubs figures on calculation and reads them back through the extension.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.order.capi.OrderBORepository;
import com.cyrinor.component.orderprocess.capi.order.OrderBOCalculationResultViewExtension;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderBOAppliedRebateExtension;
import com.cyrinor.sellside.appbase.b2c.internal.TestEngine;
import com.cyrinor.sellside.appbase.b2c.internal.calculation.CalculationResultViewFactoryAssignmentImpl;
import com.cyrinor.sellside.appbase.b2c.internal.calculation.OrderBOCalculationResultViewExtensionFactory;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OrderBOAppliedRebateExtensionFactoryTest
{
    /**
     * This is the extension's only source of figures. Mockito answers unstubbed methods with empty
     * collections or null.
     */
    private final LineItemCtnrCalculationResultView calculation = mock(LineItemCtnrCalculationResultView.class);

    private OrderBOAppliedRebateExtension<?> rebates;

    @BeforeEach
    void createOrder()
    {
        // the order's rule set is assigned a view of the calculated figures
        OrderBOCalculationResultViewExtensionFactory viewFactory = new OrderBOCalculationResultViewExtensionFactory();
        CalculationResultViewFactoryAssignmentImpl assignment = new CalculationResultViewFactoryAssignmentImpl();
        assignment.setRuleSetID("TestRuleSet");
        // The lambda ignores the base view it receives and returns the mocked calculation for
        // every order of this rule set.
        assignment.setFactory(base -> calculation);
        viewFactory.addAssignment(assignment);
        OrderBOAppliedRebateExtensionFactory factory = new OrderBOAppliedRebateExtensionFactory();
        // The rebate factory is registered under both the sellside and the platform's
        // OrderBOAppliedRebateExtension types, and the ID "AppliedRebate", so either type finds
        // it.
        BusinessObjectContext context = new TestEngine()
                        .with(viewFactory, OrderBOCalculationResultViewExtension.class, "CalculationResultView")
                        .with(factory, OrderBOAppliedRebateExtension.class,
                                        com.cyrinor.component.order.capi.extension.OrderBOAppliedRebateExtension.class, "AppliedRebate")
                        .context();
        Order orderPO = mock(Order.class);
        when(orderPO.getUUID()).thenReturn("O-1");
        when(orderPO.getRuleSet()).thenReturn("TestRuleSet");
        OrderBOImpl order = new OrderBOImpl(orderPO, context, mock(OrderBORepository.class));

        rebates = order.getExtension(OrderBOAppliedRebateExtension.class);
        // the promotion code extension asks for it by the platform's type
        assertInstanceOf(OrderBOAppliedRebateExtensionImpl.class,
                        order.getExtension(com.cyrinor.component.order.capi.extension.OrderBOAppliedRebateExtension.class));
    }

    private static Money eur(String amount)
    {
        return new Money("EUR", new BigDecimal(amount));
    }

    /**
     * Reduces rebates to their IDs in iteration order, so the assertions also check the order of
     * the promotions.
     */
    private static List<String> ids(Collection<? extends AppliedRebateBO> rebates)
    {
        return rebates.stream().map(AppliedRebateBO::getID).collect(Collectors.toList());
    }

    @Test
    void appliedPromotionsOfTheOrderAndTheirTotalsPerCode()
    {
        // A rebate ID is expected to join the order UUID and the part of the discount ID before
        // "-". For example, "P1UUID-d1" on order "O-1" gives "O-1_P1UUID". That same part is the
        // key of the amount stubs below.
        ComputedDiscountItem first = BasketDiscounts.discount("P1UUID-d1", "SUMMER10", "SUMMER");
        ComputedDiscountItem second = BasketDiscounts.discount("P2UUID-d2", "SUMMER20", "SUMMER");
        ComputedDiscountItem third = BasketDiscounts.discount("P3UUID-d3", "FREESHIP", null);
        when(calculation.getAppliedDiscountItems()).thenReturn(Arrays.asList(first, second, third));
        when(calculation.getAppliedDiscountNetAmount("P1UUID")).thenReturn(eur("-8.40"));
        when(calculation.getAppliedDiscountGrossAmount("P1UUID")).thenReturn(eur("-10.00"));
        when(calculation.getAppliedDiscountNetAmount("P2UUID")).thenReturn(eur("-16.80"));
        when(calculation.getAppliedDiscountGrossAmount("P2UUID")).thenReturn(eur("-20.00"));
        when(calculation.getAppliedDiscountNetAmount("P3UUID")).thenReturn(eur("-4.20"));

        assertEquals(Arrays.asList("O-1_P1UUID", "O-1_P2UUID", "O-1_P3UUID"), ids(rebates.getAppliedPromotions()));
        // true picks the promotions with a coupon code, the two SUMMER ones, and false picks the
        // one whose code is null. The code list names SUMMER only once, although two discounts
        // carry it.
        assertEquals(Arrays.asList("O-1_P1UUID", "O-1_P2UUID"), ids(rebates.getAppliedPromotions(true)));
        assertEquals(Arrays.asList("O-1_P3UUID"), ids(rebates.getAppliedPromotions(false)));
        assertEquals(Arrays.asList("SUMMER"), rebates.getAssignedCouponCodes());

        OrderBOAppliedRebateExtensionImpl impl = (OrderBOAppliedRebateExtensionImpl)rebates;
        // A code's totals add up its negative discounts and negate the sum. Net -8.40 + -16.80 =
        // -25.20 gives 25.20, and gross -10.00 + -20.00 = -30.00 gives 30.00. WINTER has no
        // discounts, so it yields Money.NOT_AVAILABLE.
        assertEquals(eur("25.20"), impl.getRebatesTotalNet("SUMMER"));
        assertEquals(eur("30.00"), impl.getRebatesTotalGross("SUMMER"));
        assertEquals(Money.NOT_AVAILABLE, rebates.getPromotionsTotalAmount("WINTER"));
    }

    @Test
    void rebateTotalsAreTheNegatedCalculatedDiscounts()
    {
        when(calculation.getPLISubTotalsDiscount()).thenReturn(eur("-5.00"));
        when(calculation.getTotalDiscounts()).thenReturn(Money.NOT_AVAILABLE);

        // The line item subtotal discount -5.00 comes back negated as 5.00. A not available total
        // stays not available instead of becoming a number.
        assertEquals(eur("5.00"), rebates.getLineItemPromotionsTotalAmount());
        assertEquals(Money.NOT_AVAILABLE, rebates.getPromotionsTotalAmount());
    }

    /**
     * Discounts as the promotion calculation computes them.
     */
    private static final class BasketDiscounts
    {
        /**
         * Builds a mocked discount from an ID, a promotion ID and a coupon code, where the code
         * may be null for a discount that has none.
         */
        static ComputedDiscountItem discount(String id, String promotionID, String code)
        {
            ComputedDiscountItem discount = mock(ComputedDiscountItem.class);
            when(discount.getID()).thenReturn(id);
            when(discount.getPromotionID()).thenReturn(promotionID);
            when(discount.getCode()).thenReturn(code);
            return discount;
        }
    }
}
