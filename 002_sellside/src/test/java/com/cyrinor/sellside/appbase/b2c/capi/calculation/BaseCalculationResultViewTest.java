/*
 * Tests BaseCalculationResultView built from a line item container and a second view copied from
 * the first. The container's mocked spread sheet supplies the computed product line items of one
 * group and a money item for one cell. Both views are expected to find a line item by its UUID
 * within that group, to return the same cell item, and to give null for an unknown UUID. A tax
 * subtotal that the spread sheet does not supply comes back as Money.NOT_AVAILABLE.
 */
package com.cyrinor.sellside.appbase.b2c.capi.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class BaseCalculationResultViewTest
{
    private static ComputedProductLineItem cpli(String uuid)
    {
        ComputedProductLineItem cpli = mock(ComputedProductLineItem.class);
        // The UUID is the only stubbed value, as the view looks line items up by it.
        when(cpli.getProductLineItemUUID()).thenReturn(uuid);
        return cpli;
    }

    @Test
    void viewReadsTheComputedItemsOfTheContainersSpreadSheet()
    {
        CellSelector.Group<ComputedProductLineItem> plis = new CellSelector.Group<>("PLIS");
        CellSelector.Cell<ComputedMoneyItem> total = new CellSelector.Cell<>("TOTALS", "Gross");
        ComputedProductLineItem shirt = cpli("shirt-uuid");
        ComputedProductLineItem shoe = cpli("shoe-uuid");
        ComputedMoneyItem gross = mock(ComputedMoneyItem.class);
        SpreadSheet spreadSheet = mock(SpreadSheet.class);
        // doReturn stubs the generic list without the return type check of thenReturn.
        doReturn(Arrays.asList(shirt, shoe)).when(spreadSheet).getComputedItems(plis);
        when(spreadSheet.getComputedItem(total)).thenReturn(gross);
        LineItemCtnr basket = mock(LineItemCtnr.class);
        when(basket.getSpreadSheet()).thenReturn(spreadSheet);

        BaseCalculationResultView view = new BaseCalculationResultView(basket);
        // The copy is built from the first view, not from the container; the asserts on it expect
        // the same spread sheet answers.
        BaseCalculationResultView copy = new BaseCalculationResultView(view);

        assertSame(shoe, view.getPLI("shoe-uuid", plis));
        assertSame(shirt, copy.getPLI("shirt-uuid", plis));
        // No line item of the group has this UUID, so the view is expected to return null.
        assertNull(view.getPLI("other-uuid", plis));
        assertSame(gross, copy.getComputedItem(total));
        // Nothing is stubbed for the tax of shoe, and the view is expected to give
        // Money.NOT_AVAILABLE rather than null.
        assertEquals(Money.NOT_AVAILABLE, view.getPLISubTotalsTax(shoe));
    }
}
