/*
 * Tests that the factory picks a calculation result view by the basket's rule set ID, using the
 * assignments registered in setUpHost, and that each view reads its own spreadsheet cells. The
 * mocked spreadsheet answers a cell lookup from the cells map, keyed as group plus "/" plus ID,
 * and returns null for a missing cell. The tests cover the shipping total for each rule set, the
 * legacy view's rounding of the Shipping service line, bucket surcharge taxes summed per rate, and
 * unknown or null rule sets. The current application context is reset after each test.
 */
package com.cyrinor.sellside.appbase.b2c.internal.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.BasketBOImpl;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedTaxItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingExtraChargeItem;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.CalculationResultViewFactory;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.GrossBasedCalculation_V2;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.GrossBasedCalculation_V3;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.NetBasedCalculation_V3;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BasketBOCalculationResultViewExtensionFactoryTest
{
    /**
     * Amounts the mocked spreadsheet answers, keyed as group/ID of a cell.
     */
    private final Map<String, Money> cells = new HashMap<>();

    /**
     * A single basket persistent object shared by every view the test creates, so all views read
     * the same mocked spreadsheet.
     */
    private final Basket basketPO = mock(Basket.class);

    private final BasketBOCalculationResultViewExtensionFactory factory = new BasketBOCalculationResultViewExtensionFactory();

    @BeforeEach
    void setUpHost()
    {
        AppContext appContext = mock(AppContext.class);
        // Extensions are created while a current application context exists, with a mocked
        // BOContext variable in it.
        when(appContext.getVariable("BOContext")).thenReturn(mock(BusinessObjectContext.class));
        AppContextUtil.setCurrentAppContext(appContext);

        // the calculated spreadsheet finds a cell by its group and ID
        SpreadSheet sheet = mock(SpreadSheet.class);
        // Every single-cell lookup goes through this answer, so filling or clearing the cells map
        // changes what any view reads.
        when(sheet.getComputedItem(any(CellSelector.Cell.class))).thenAnswer(call -> {
            CellSelector.Cell<?> cell = call.getArgument(0);
            Money money = cells.get(cell.getGroup() + "/" + cell.getID());
            // A missing key gives null, as a spreadsheet without that cell would.
            if (money == null)
            {
                return null;
            }
            ComputedMoneyItem item = mock(ComputedMoneyItem.class);
            when(item.getMoney()).thenReturn(money);
            return item;
        });
        when(basketPO.getSpreadSheet()).thenReturn(sheet);

        // Maps each rule set ID to the view factory it should receive; an ID not listed here has
        // no assignment.
        assign("GrossBasedCalculation_V2", new GrossBasedCalculationResultView_V2FactoryImpl());
        assign("GrossBasedCalculation_V3", new GrossBasedCalculationResultView_V3FactoryImpl());
        assign("NetBasedCalculation_V3", new NetBasedCalculationResultView_V3FactoryImpl());
        assign("ES64Legacy", new ES64LegacyCalculationResultViewFactoryImpl());
        assign("Base", new BaseCalculationResultViewFactoryImpl());
    }

    @AfterEach
    void clearHost()
    {
        AppContextUtil.setCurrentAppContext(null);
    }

    private void assign(String ruleSetID, CalculationResultViewFactory viewFactory)
    {
        CalculationResultViewFactoryAssignmentImpl assignment = new CalculationResultViewFactoryAssignmentImpl();
        assignment.setRuleSetID(ruleSetID);
        assignment.setFactory(viewFactory);
        factory.addAssignment(assignment);
    }

    /**
     * Stores an amount in euros under the same group/ID key that the spreadsheet answer builds.
     */
    private static void cell(Map<String, Money> cells, CellSelector.Cell<?> cell, String amount)
    {
        cells.put(cell.getGroup() + "/" + cell.getID(), new Money("EUR", new BigDecimal(amount)));
    }

    @SuppressWarnings("unchecked")
    private LineItemCtnrCalculationResultView view(String ruleSetID)
    {
        // The view reaches the basket's persistent object only through this extension, which
        // returns the shared basketPO.
        PersistentObjectBOExtension<Basket> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(basketPO);
        BasketBOImpl basket = mock(BasketBOImpl.class);
        when(basket.getCalculationRuleSetID()).thenReturn(ruleSetID);
        when(basket.getExtension(PersistentObjectBOExtension.class)).thenReturn(poExtension);

        BasketBOCalculationResultViewExtensionImpl extension = (BasketBOCalculationResultViewExtensionImpl)factory
                        .createExtension(basket);
        // Each created extension must report the ID "CalculationResultView" and return the basket
        // it was built for.
        assertEquals("CalculationResultView", extension.getExtensionID());
        assertSame(basket, extension.getExtendedObject());
        return extension;
    }

    private static ComputedMoneyItem moneyItem(String id, String amount)
    {
        ComputedMoneyItem item = mock(ComputedMoneyItem.class);
        when(item.getID()).thenReturn(id);
        when(item.getMoney()).thenReturn(new Money("EUR", new BigDecimal(amount)));
        return item;
    }

    /**
     * Clearing first leaves exactly one filled cell, so a view that reads a different cell finds
     * nothing.
     */
    private Money shippingTotal(String ruleSetID, CellSelector.Cell<?> cell, String amount)
    {
        cells.clear();
        cell(cells, cell, amount);
        return view(ruleSetID).getTotalShippingAmountWithoutSurcharges();
    }

    @Test
    void eachRuleSetGetsTheViewThatReadsItsOwnCells()
    {
        // Each view returns the amount from its own rule set's shipping total cell: gross for both
        // gross views, net for the net view.
        assertEquals(new Money("EUR", new BigDecimal("7.00")),
                        shippingTotal("GrossBasedCalculation_V2", GrossBasedCalculation_V2.SHIPPING.TOTALS_GROSS, "7.00"));
        assertEquals(new Money("EUR", new BigDecimal("11.90")),
                        shippingTotal("GrossBasedCalculation_V3", GrossBasedCalculation_V3.SHIPPING.TOTALS_GROSS, "11.90"));
        assertEquals(new Money("EUR", new BigDecimal("10.00")),
                        shippingTotal("NetBasedCalculation_V3", NetBasedCalculation_V3.SHIPPING.TOTALS_NET, "10.00"));
        // The net view ignores a filled gross cell and reports NOT_AVAILABLE; the base view does
        // the same for the V3 gross cell.
        assertEquals(Money.NOT_AVAILABLE,
                        shippingTotal("NetBasedCalculation_V3", NetBasedCalculation_V3.SHIPPING.TOTALS_GROSS, "11.90"));
        assertEquals(Money.NOT_AVAILABLE,
                        shippingTotal("Base", GrossBasedCalculation_V3.SHIPPING.TOTALS_GROSS, "11.90"));

        // the legacy view rounds the price of the basket's shipping line
        ServiceLineItem shipping = mock(ServiceLineItem.class);
        // The legacy view takes the net price of the line named "Shipping"; 4.995 becomes 5.00 at
        // two decimals.
        when(shipping.getNetPricePC()).thenReturn(new Money("EUR", new BigDecimal("4.995")));
        when(basketPO.findInServiceLineItemsByName("Shipping")).thenReturn(shipping);
        assertEquals(new Money("EUR", new BigDecimal("5.00")), view("ES64Legacy").getTotalShippingAmountWithoutSurcharges());
    }

    @Test
    void bucketSurchargeTaxesAddUpTheTaxesOfTheBucketsOwnLineItemsPerRate()
    {
        // the surcharge "Fee" of bucket B-1 is taxed on its line items pli-1 and pli-2; pli-3 ships in another bucket
        ComputedProductLineItem shirt = mock(ComputedProductLineItem.class);
        when(shirt.getID()).thenReturn("pli-1");
        ComputedProductLineItem shoe = mock(ComputedProductLineItem.class);
        when(shoe.getID()).thenReturn("pli-2");
        ComputedShippingBucketItem bucket = mock(ComputedShippingBucketItem.class);
        // The bucket depends on pli-1 and pli-2 in the filtered line item group, and only these
        // lines' taxes count.
        when(bucket.getDependsOn(GrossBasedCalculation_V2.PLI.FILTERED_PLIS.getGroup())).thenReturn(Set.<ComputedItem>of(shirt, shoe));
        ComputedShippingExtraChargeItem surcharge = mock(ComputedShippingExtraChargeItem.class);
        when(surcharge.getID()).thenReturn("B-1");
        // The surcharge group is the bucket-surcharge prefix plus "Fee", and the taxes are stubbed
        // under the tax prefix plus the same "Fee", so the view carries that suffix over.
        when(surcharge.getGroup()).thenReturn(GrossBasedCalculation_V2.SHIPPING.BUCKET_SURCHARGES.getGroupPrefix() + "Fee");
        // Taxes of three lines; pli-3 is not among the bucket's dependencies.
        List<ComputedMoneyItem> taxes = List.of(moneyItem("pli-1", "0.19"), moneyItem("pli-2", "0.38"), moneyItem("pli-3", "1.00"));
        ComputedPercentageItem rate = mock(ComputedPercentageItem.class);
        when(rate.getPercentage()).thenReturn(new BigDecimal("19"));
        // This is the spreadsheet mock from setUpHost, so these stubs add to its cell answer.
        SpreadSheet sheet = basketPO.getSpreadSheet();
        // The bucket is found by the surcharge's ID, B-1.
        when(sheet.getComputedItem(GrossBasedCalculation_V2.SHIPPING.BUCKETS, "B-1")).thenReturn(bucket);
        when(sheet.<ComputedMoneyItem>getComputedItems(GrossBasedCalculation_V2.SHIPPING.BUCKET_PLI_SURCHARGES_COSTS_TAX.getGroupPrefix() + "Fee"))
                        .thenReturn(taxes);
        // Every tax rate lookup answers 19 percent, so both lines' taxes fall into one rate.
        when(sheet.getComputedItem(eq(GrossBasedCalculation_V2.PLI.TAX_RATES), anyString())).thenReturn(rate);

        Collection<ComputedTaxItem> bucketTaxes = view("GrossBasedCalculation_V2").getShippingBucketSurchargeTaxCostItems(surcharge);

        // One item at 19 percent: 0.19 + 0.38 = 0.57, and pli-3's 1.00 is left out.
        assertEquals(1, bucketTaxes.size());
        assertEquals(new BigDecimal("19"), bucketTaxes.iterator().next().getPercentage());
        assertEquals(new Money("EUR", new BigDecimal("0.57")), bucketTaxes.iterator().next().getMoney());
    }

    @Test
    void unknownOrMissingRuleSetLeavesTheBasketUncalculated()
    {
        // A gross V3 total is present, so NOT_AVAILABLE below cannot come from a missing cell.
        cell(cells, GrossBasedCalculation_V3.SHIPPING.TOTALS_GROSS, "11.90");

        // Neither an unassigned rule set ID nor a null ID gets a view that reads the cell; both
        // report NOT_AVAILABLE.
        assertEquals(Money.NOT_AVAILABLE, view("SomeOtherRuleSet").getTotalShippingAmountWithoutSurcharges());
        assertEquals(Money.NOT_AVAILABLE, view(null).getTotalShippingAmountWithoutSurcharges());
    }
}
