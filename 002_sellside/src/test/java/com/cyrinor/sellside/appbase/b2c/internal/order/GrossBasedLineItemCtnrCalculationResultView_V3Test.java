/*
 * Checks which spreadsheet cells the gross based and net based V3 result views read for a line
 * item's discounted single base price remainder. Setup installs a mocked application context. It
 * then builds one BaseCalculationResultView over a basket whose spreadsheet answers group-and-ID
 * lookups from the cells map. A test fills the map, creates a view from base through the gross or
 * net factory, and reads the remainders per line item ID.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.BaseCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.GrossBasedCalculation_V3;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.NetBasedCalculation_V3;
import com.cyrinor.sellside.appbase.b2c.internal.calculation.GrossBasedCalculationResultView_V3FactoryImpl;
import com.cyrinor.sellside.appbase.b2c.internal.calculation.NetBasedCalculationResultView_V3FactoryImpl;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GrossBasedLineItemCtnrCalculationResultView_V3Test
{
    /**
     * Keys are the group name, "/" and the cell ID, so the remainder of "pli-1" sits under the
     * group's name followed by "/pli-1". The mocked spreadsheet reads this map on every call, so
     * cells added or cleared later still reach it.
     */
    private final Map<String, Money> cells = new HashMap<>();

    private BaseCalculationResultView base;

    @BeforeEach
    void setUpHost()
    {
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("BOContext")).thenReturn(mock(BusinessObjectContext.class));
        AppContextUtil.setCurrentAppContext(appContext);

        // the calculated spreadsheet finds a cell of a group by the group's name and the cell's ID
        SpreadSheet sheet = mock(SpreadSheet.class);
        when(sheet.getComputedItem(any(CellSelector.Group.class), anyString())).thenAnswer(call -> {
            Money money = cells.get(((CellSelector.Group<?>)call.getArgument(0)).getGroup() + "/" + call.getArgument(1));
            // A cell missing from the map yields no item at all. The views are expected to turn
            // this into Money.NOT_AVAILABLE, as checked for "pli-3".
            if (money == null)
            {
                return null;
            }
            ComputedMoneyItem item = mock(ComputedMoneyItem.class);
            when(item.getMoney()).thenReturn(money);
            return item;
        });
        LineItemCtnr basket = mock(LineItemCtnr.class);
        when(basket.getSpreadSheet()).thenReturn(sheet);
        base = new BaseCalculationResultView(basket);
    }

    @AfterEach
    void clearHost()
    {
        // Without this reset, the mocked context set in setUpHost would stay current for later
        // tests.
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * Stores a euro amount under the same key that the spreadsheet answer builds from group and
     * cell ID.
     */
    private void cell(CellSelector.Group<?> group, String id, String amount)
    {
        cells.put(group.getGroup() + "/" + id, new Money("EUR", new BigDecimal(amount)));
    }

    private static Money eur(String amount)
    {
        return new Money("EUR", new BigDecimal(amount));
    }

    @Test
    void grossAndNetRemaindersOfTheDiscountedSinglePriceComeFromTheirOwnCells()
    {
        // gross based: the promotion computes the gross remainder, the net one is derived per line item
        cell(GrossBasedCalculation_V3.PROMOTION.PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER, "pli-1", "0.03");
        cell(GrossBasedCalculation_V3.PLI.DISCOUNTED_SINGLE_BASE_REMAINDER_NET, "pli-1", "0.02");
        cell(GrossBasedCalculation_V3.PROMOTION.PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER, "pli-2", "0.06");
        cell(GrossBasedCalculation_V3.PLI.DISCOUNTED_SINGLE_BASE_REMAINDER_NET, "pli-2", "0.05");
        LineItemCtnrCalculationResultView gross = new GrossBasedCalculationResultView_V3FactoryImpl()
                        .createCalculationResultView(base);

        assertEquals(eur("0.03"), gross.getPLIDiscountedSingleBaseGrossPriceRemainder("pli-1"));
        assertEquals(eur("0.02"), gross.getPLIDiscountedSingleBaseNetPriceRemainder("pli-1"));
        // The gross based view's plain remainder is the gross one: 0.06 for "pli-2", not its net
        // 0.05.
        assertEquals(eur("0.06"), gross.getPLIDiscountedSingleBasePriceRemainder("pli-2"));
        assertEquals(eur("0.05"), gross.getPLIDiscountedSingleBaseNetPriceRemainder("pli-2"));
        // "pli-3" has no cells, so its remainder is not available rather than zero.
        assertEquals(Money.NOT_AVAILABLE, gross.getPLIDiscountedSingleBaseGrossPriceRemainder("pli-3"));

        // net based twin: the promotion computes the net remainder, the gross one is derived
        cells.clear();
        cell(NetBasedCalculation_V3.PROMOTION.PLI_DISCOUNTED_SINGLE_BASE_PRICE_REMAINDER, "pli-1", "0.02");
        cell(NetBasedCalculation_V3.PLI.DISCOUNTED_SINGLE_BASE_REMAINDER_GROSS, "pli-1", "0.03");
        LineItemCtnrCalculationResultView net = new NetBasedCalculationResultView_V3FactoryImpl()
                        .createCalculationResultView(base);

        assertEquals(eur("0.03"), net.getPLIDiscountedSingleBaseGrossPriceRemainder("pli-1"));
        assertEquals(eur("0.02"), net.getPLIDiscountedSingleBaseNetPriceRemainder("pli-1"));
        // The net based view's plain remainder is the net one, 0.02, while the gross 0.03 comes
        // from its PLI group.
        assertEquals(eur("0.02"), net.getPLIDiscountedSingleBasePriceRemainder("pli-1"));
    }
}
