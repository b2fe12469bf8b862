/*
 * Tests CalculationResultViewHelper against a mocked calculation result view. One test totals the
 * tax items of two groups per tax rate, merges further tax items into that result and sums all
 * taxes. Others cover the discount of one promotion on a line item, the line items of one list
 * whose product line item is missing from another, and the total gift option price of a root line
 * item. Expected amounts are EUR Money values, and Money.NOT_AVAILABLE marks results for which no
 * item was found.
 */
package com.cyrinor.sellside.appbase.b2c.capi.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedTaxItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedTaxItemImpl;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class CalculationResultViewHelperTest
{
    /**
     * JUnit creates a new test instance per test method by default, so each test gets its own
     * helper and a fresh mock view.
     */
    private final CalculationResultViewHelper helper = new CalculationResultViewHelper();

    private final LineItemCtnrCalculationResultView view = mock(LineItemCtnrCalculationResultView.class);

    private static Money eur(String value)
    {
        return new Money("EUR", new BigDecimal(value));
    }

    /**
     * In the tax test the ID carries the tax rate as a fraction (0.19); in the others it carries a
     * line item or gift option ID.
     */
    private static ComputedMoneyItem item(String group, String id, Money money)
    {
        ComputedMoneyItem item = mock(ComputedMoneyItem.class);
        when(item.getGroup()).thenReturn(group);
        when(item.getID()).thenReturn(id);
        when(item.getMoney()).thenReturn(money);
        return item;
    }

    /**
     * Builds a real tax item; percentage is a whole rate such as "19", not a fraction.
     */
    private static ComputedTaxItem tax(String percentage, Money money)
    {
        ComputedTaxItemImpl tax = new ComputedTaxItemImpl("TAXES", percentage);
        tax.setPercentage(new BigDecimal(percentage));
        tax.setMoney(money);
        return tax;
    }

    /** The tax items as "rate=amount", the rate without trailing zeros. */
    private static List<String> rates(Collection<ComputedTaxItem> taxes)
    {
        List<String> rates = new ArrayList<>();
        for (ComputedTaxItem tax : taxes)
        {
            // stripTrailingZeros makes a rate of 19.00 and one of 19 both print as 19, so the
            // expectations do not depend on the scale the helper uses.
            rates.add(tax.getPercentage().stripTrailingZeros().toPlainString() + "=" + tax.getMoney().getValue());
        }
        return rates;
    }

    @Test
    @SuppressWarnings("unchecked")
    void taxesAreTotalledPerRateOverGroupsThenMergedAndSummed()
    {
        CellSelector.Group<ComputedMoneyItem> pliTaxes = new CellSelector.Group<>("PLI_TAXES");
        CellSelector.Group<ComputedMoneyItem> shippingTaxes = new CellSelector.Group<>("SHIPPING_TAXES");
        // The 5% line item tax has no amount, while the 5% shipping tax is 2.00.
        List<ComputedMoneyItem> pliTaxItems = Arrays.asList(item("PLI_TAXES", "0.19", eur("10.00")),
                        item("PLI_TAXES", "0.07", eur("1.40")), item("PLI_TAXES", "0.05", Money.NOT_AVAILABLE));
        List<ComputedMoneyItem> shippingTaxItems = Arrays.asList(item("SHIPPING_TAXES", "0.19", eur("5.00")),
                        item("SHIPPING_TAXES", "0.05", eur("2.00")));
        doReturn(pliTaxItems).when(view).getComputedItems(pliTaxes);
        doReturn(shippingTaxItems).when(view).getComputedItems(shippingTaxes);

        // Per rate: 19% gives 10.00 + 5.00 = 15.00, 7% gives 1.40, and 5% gives 2.00 because the
        // unavailable amount is left out; the result is ordered by ascending rate.
        Collection<ComputedTaxItem> grouped = helper.getTaxesTotalsGroupedByTaxRate(view, pliTaxes, shippingTaxes);
        assertEquals(Arrays.asList("5=2.00", "7=1.40", "19=15.00"), rates(grouped));

        Collection<ComputedTaxItem> merged = helper.mergeGroupedTaxesByTaxRate(grouped,
                        Arrays.asList(tax("19", eur("1.00")), tax("16", eur("3.00"))));
        // Merging adds 1.00 to the 19% total, giving 16.00, and inserts the new 16% rate in rate
        // order.
        assertEquals(Arrays.asList("5=2.00", "7=1.40", "16=3.00", "19=16.00"), rates(merged));
        // With nothing to merge, the same collection instance is returned.
        assertSame(grouped, helper.mergeGroupedTaxesByTaxRate(grouped, Collections.emptyList()));

        // 2.00 + 1.40 + 3.00 + 16.00 = 22.40.
        assertEquals(eur("22.40"), helper.getSumTotalTaxes(merged));
        assertEquals(Money.NOT_AVAILABLE, helper.getSumTotalTaxes(Collections.emptyList()));
        // Summing EUR and USD amounts is expected to throw.
        assertThrows(RuntimeException.class, () -> helper.getSumTotalTaxes(
                        Arrays.asList(tax("19", eur("1.00")), tax("19", new Money("USD", BigDecimal.ONE)))));
    }

    @Test
    void mergingIntoMissingTaxesFails()
    {
        // A null collection is rejected as soon as there are taxes to merge into it.
        assertThrows(IllegalArgumentException.class,
                        () -> helper.mergeGroupedTaxesByTaxRate(null, Arrays.asList(tax("19", eur("1.00")))));
    }

    @Test
    void discountOnAnItemIsTheSumOfItsItemDiscountsElseOfItsShippingDiscounts()
    {
        // The discount groups are named by these prefixes followed by "_" and the promotion ID, as
        // the item groups below show.
        CellSelector.GroupSet<ComputedMoneyItem> onItem = new CellSelector.GroupSet<>("PLI_DISCOUNTS_ONITEM");
        CellSelector.GroupSet<ComputedMoneyItem> onShipping = new CellSelector.GroupSet<>("PLI_DISCOUNTS_ONSHIPPING");
        ComputedProductLineItem cpli = mock(ComputedProductLineItem.class);
        when(cpli.getID()).thenReturn("pli1");
        List<ComputedMoneyItem> itemDiscounts = Arrays.asList(item("PLI_DISCOUNTS_ONITEM_promoA", "pli1", eur("-2.00")),
                        item("PLI_DISCOUNTS_ONITEM_promoB", "pli1", eur("-5.00")),
                        item("PLI_DISCOUNTS_ONITEM_promoA", "pli1", eur("-1.00")));
        List<ComputedMoneyItem> shippingDiscounts = Arrays.asList(item("PLI_DISCOUNTS_ONSHIPPING_promoC", "pli1", eur("-4.00")));
        doReturn(itemDiscounts).when(view).getComputedItems(onItem, "pli1");
        doReturn(shippingDiscounts).when(view).getComputedItems(onShipping, "pli1");

        // promoA has two on-item entries, so -2.00 + -1.00 = -3.00; promoB's -5.00 is in another
        // group and does not count.
        assertEquals(eur("-3.00"), helper.getAppliedDiscountAmountOnItem("promoA", onItem, onShipping, view, cpli));
        // promoC has no on-item discount, so the helper falls back to the shipping discounts:
        // -4.00.
        assertEquals(eur("-4.00"), helper.getAppliedDiscountAmountOnItem("promoC", onItem, onShipping, view, cpli));
        assertEquals(Money.NOT_AVAILABLE, helper.getAppliedDiscountAmountOnItem("promoD", onItem, onShipping, view, cpli));
        // A null line item gives NOT_AVAILABLE rather than an exception.
        assertEquals(Money.NOT_AVAILABLE, helper.getAppliedDiscountAmountOnItem("promoA", onItem, onShipping, view, null));
    }

    @Test
    void absentLineItemsAreThoseOfTheFirstListWhoseLineIsNotInTheSecond()
    {
        ComputedProductLineItem a = mock(ComputedProductLineItem.class);
        ComputedProductLineItem b = mock(ComputedProductLineItem.class);
        ComputedProductLineItem c = mock(ComputedProductLineItem.class);
        ComputedProductLineItem otherB = mock(ComputedProductLineItem.class);
        ProductLineItem lineB = mock(ProductLineItem.class);
        when(a.getProductLineItem()).thenReturn(mock(ProductLineItem.class));
        when(b.getProductLineItem()).thenReturn(lineB);
        when(c.getProductLineItem()).thenReturn(mock(ProductLineItem.class));
        // b and otherB are different computed items for the same product line item lineB, so items
        // are matched by product line item, not by identity.
        when(otherB.getProductLineItem()).thenReturn(lineB);
        List<ComputedProductLineItem> all = Arrays.asList(a, b, c);

        // The result keeps the order of the first list: a and c.
        assertEquals(Arrays.asList(a, c), helper.getAbsentLineItems(all, Arrays.asList(otherB)));
        assertEquals(all, helper.getAbsentLineItems(all, Collections.emptyList()));
        // A null second list gives an empty result, while an empty one gives all items.
        assertTrue(helper.getAbsentLineItems(all, null).isEmpty());
    }

    @Test
    void giftOptionTotalSumsThePricesOfTheRootLinesGiftOptions()
    {
        CellSelector.Group<ComputedProductLineItem> rootPlis = new CellSelector.Group<>("ROOT_PLIS");
        CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> prices = new CellSelector.SubGroup<>(rootPlis,
                        "GIFT_PRICES");
        ComputedProductLineItem parent = mock(ComputedProductLineItem.class);
        when(parent.getID()).thenReturn("pli1");
        ComputedProductLineItem root = mock(ComputedProductLineItem.class);
        when(root.getID()).thenReturn("pli1");
        // parent and root are separate mocks sharing ID pli1, so the helper must look the root up
        // in the view by ID and read its subgroup.
        when(view.getComputedItem(rootPlis, "pli1")).thenReturn(root);
        // The group name is taken from the subgroup so that the stubbed items match what the
        // helper asks the view for.
        String giftPricesOfRoot = prices.getGroup(root);
        List<ComputedMoneyItem> giftPrices = Arrays.asList(item(giftPricesOfRoot, "wrap", eur("3.00")),
                        item(giftPricesOfRoot, "card", eur("1.50")));
        doReturn(giftPrices).when(view).getComputedItems(giftPricesOfRoot);
        ComputedProductLineItem unknown = mock(ComputedProductLineItem.class);
        when(unknown.getID()).thenReturn("pli9");

        // Wrap 3.00 plus card 1.50 gives 4.50.
        assertEquals(eur("4.50"), helper.getGiftOptionTotal(parent, rootPlis, prices, view));
        // pli9 has no root item in the view, since the unstubbed mock returns null, and the total
        // is NOT_AVAILABLE.
        assertEquals(Money.NOT_AVAILABLE, helper.getGiftOptionTotal(unknown, rootPlis, prices, view));
        // A null line item gives null, not NOT_AVAILABLE.
        assertNull(helper.getGiftOptionTotal(null, rootPlis, prices, view));
    }
}
