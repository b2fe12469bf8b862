/*
 * Checks that the result view proxy answers the tax subtotal of a single product line item and of
 * the whole container with the delegate's figures. The delegate returns 1.90 for one line, 0.70
 * for the other and 2.60 for the total. A proxy that confused the overload with and without a line
 * item, or swapped the two lines, would return a wrong amount.
 */
package com.cyrinor.sellside.appbase.b2c.capi.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class LineItemCtnrCalculationResultViewProxyTest
{
    private static Money eur(String value)
    {
        return new Money("EUR", new BigDecimal(value));
    }

    @Test
    void lineItemTaxTotalIsTheDelegatesFigureForThatLine()
    {
        LineItemCtnrCalculationResultView delegate = mock(LineItemCtnrCalculationResultView.class);
        ComputedProductLineItem shirt = mock(ComputedProductLineItem.class);
        ComputedProductLineItem shoe = mock(ComputedProductLineItem.class);
        when(delegate.getPLISubTotalsTax()).thenReturn(eur("2.60"));
        when(delegate.getPLISubTotalsTax(shirt)).thenReturn(eur("1.90"));
        when(delegate.getPLISubTotalsTax(shoe)).thenReturn(eur("0.70"));

        // The view name and the mocked business object play no part in the asserted figures, which
        // all come from the delegate.
        LineItemCtnrCalculationResultViewProxy<BusinessObject> view = new LineItemCtnrCalculationResultViewProxy<>(
                        "CalculationResultView", mock(BusinessObject.class), delegate);

        assertEquals(eur("1.90"), view.getPLISubTotalsTax(shirt));
        assertEquals(eur("0.70"), view.getPLISubTotalsTax(shoe));
        assertEquals(eur("2.60"), view.getPLISubTotalsTax());
    }
}
