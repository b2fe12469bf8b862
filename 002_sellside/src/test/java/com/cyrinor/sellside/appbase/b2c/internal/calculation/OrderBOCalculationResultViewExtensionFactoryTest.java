/*
 * Checks that an order gets the calculation result view of its rule set as its
 * "CalculationResultView" extension, and which spreadsheet figures that view returns. The test
 * engine's context holds the factory under test. Each setup makes that context current through a
 * mocked application context and assigns the gross and net V3 view factories to their rule set
 * IDs. The order helper wraps a mocked persistent order and spreadsheet in a real OrderBOImpl, so
 * tests only vary the rule set or add stubs.
 */
package com.cyrinor.sellside.appbase.b2c.internal.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.order.capi.OrderBORepository;
import com.cyrinor.component.orderprocess.capi.order.OrderBOCalculationResultViewExtension;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;
import com.cyrinor.sellside.appbase.b2c.internal.TestEngine;
import com.cyrinor.sellside.appbase.b2c.internal.order.OrderBOImpl;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OrderBOCalculationResultViewExtensionFactoryTest
{
    private final OrderBOCalculationResultViewExtensionFactory factory = new OrderBOCalculationResultViewExtensionFactory();

    private final BusinessObjectContext context = new TestEngine()
                    .with(factory, OrderBOCalculationResultViewExtension.class, "CalculationResultView").context();

    @BeforeEach
    void setUpHost()
    {
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("BOContext")).thenReturn(context);
        AppContextUtil.setCurrentAppContext(appContext);

        // The prefix picks the view: "GrossBasedCalculation_V3" gets the gross view factory and
        // "NetBasedCalculation_V3" the net one. Any other rule set has no assignment, which the
        // last test relies on.
        for (String ruleSetID : new String[] {"GrossBasedCalculation_V3", "NetBasedCalculation_V3"})
        {
            CalculationResultViewFactoryAssignmentImpl assignment = new CalculationResultViewFactoryAssignmentImpl();
            assignment.setRuleSetID(ruleSetID);
            assignment.setFactory(ruleSetID.startsWith("Gross") ? new GrossBasedCalculationResultView_V3FactoryImpl()
                            : new NetBasedCalculationResultView_V3FactoryImpl());
            factory.addAssignment(assignment);
        }
    }

    @AfterEach
    void clearHost()
    {
        // The current application context is set through a static call, so without this reset a
        // later test would still see this test's mock.
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * An order of the rule set whose spreadsheet holds the shipping totals 11.90 gross and 10.00 net.
     */
    private static OrderBOImpl order(String ruleSetID, BusinessObjectContext context)
    {
        SpreadSheet sheet = mock(SpreadSheet.class);
        when(sheet.getComputedItem(any(CellSelector.Cell.class))).thenAnswer(call -> {
            CellSelector.Cell<?> cell = call.getArgument(0);
            // Dropping a leading "shipping." makes a cell match with or without that prefix. Group
            // "shipping.SUBTOTALS" with ID "Gross" becomes "SUBTOTALS/Gross" and yields 11.90,
            // while every other cell, such as ID "Net", yields 10.00.
            String amount = "SUBTOTALS/Gross".equals(cell.getGroup().replaceFirst("^shipping\\.", "") + "/" + cell.getID())
                            ? "11.90" : "10.00";
            ComputedMoneyItem item = mock(ComputedMoneyItem.class);
            when(item.getMoney()).thenReturn(new Money("EUR", new BigDecimal(amount)));
            return item;
        });
        Order orderPO = mock(Order.class);
        when(orderPO.getUUID()).thenReturn("O-1");
        when(orderPO.getRuleSet()).thenReturn(ruleSetID);
        when(orderPO.getSpreadSheet()).thenReturn(sheet);
        return new OrderBOImpl(orderPO, context, mock(OrderBORepository.class));
    }

    @Test
    void theOrderFindsTheViewOfItsRuleSetAsItsCalculationResultViewExtension()
    {
        OrderBOImpl gross = order("GrossBasedCalculation_V3", context);
        LineItemCtnrCalculationResultView view = gross.getCalculationResultView();

        // assertInstanceOf returns the cast object, so the view itself is checked as the
        // extension. It must have the registered ID and extend this order, and a second call must
        // return the identical instance.
        OrderBOCalculationResultViewExtension<?> extension = assertInstanceOf(OrderBOCalculationResultViewExtension.class, view);
        assertEquals("CalculationResultView", extension.getExtensionID());
        assertSame(gross, extension.getExtendedObject());
        assertSame(view, gross.getCalculationResultView());
        assertEquals(new Money("EUR", new BigDecimal("11.90")), view.getTotalShippingAmountWithoutSurcharges());

        assertEquals(new Money("EUR", new BigDecimal("10.00")),
                        order("NetBasedCalculation_V3", context).getCalculationResultView().getTotalShippingAmountWithoutSurcharges());
    }

    @Test
    void salesTaxableAmountTotalsAreTheGroupedTaxableAmountsNotTheTaxes()
    {
        OrderBOImpl gross = order("GrossBasedCalculation_V3", context);
        // This stubs group lookups on the same spreadsheet the helper created. Every group yields
        // one item with ID "0.19". Only a group whose name ends with PLI_TAXABLE_AMOUNT_GROUPED
        // carries 100.00 and all others carry 19.00, so a value of 19.00 would mean tax amounts
        // were totalled.
        when(gross.getPersistentObject().getSpreadSheet().getComputedItems(any(CellSelector.Group.class))).thenAnswer(call -> {
            String group = call.<CellSelector.Group<?>>getArgument(0).getGroup();
            ComputedMoneyItem item = mock(ComputedMoneyItem.class);
            when(item.getID()).thenReturn("0.19");
            when(item.getMoney()).thenReturn(new Money("EUR", new BigDecimal(group.endsWith("PLI_TAXABLE_AMOUNT_GROUPED") ? "100.00" : "19.00")));
            return List.of(item);
        });

        // Map.equals compares BigDecimal keys including their scale, so the rate key has to be
        // exactly 19.00.
        assertEquals(Map.of(new BigDecimal("19.00"), new Money("EUR", new BigDecimal("100.00"))),
                        gross.getSalesTaxableAmountTotalsByTaxRate());
    }

    @Test
    void orderOfAnUnknownRuleSetIsUncalculated()
    {
        // Neither an unassigned rule set nor a null one fails; both orders get a view whose
        // shipping amount is Money.NOT_AVAILABLE.
        assertEquals(Money.NOT_AVAILABLE,
                        order("SomeOtherRuleSet", context).getCalculationResultView().getTotalShippingAmountWithoutSurcharges());
        assertEquals(Money.NOT_AVAILABLE, order(null, context).getCalculationResultView().getTotalShippingAmountWithoutSurcharges());
    }
}
