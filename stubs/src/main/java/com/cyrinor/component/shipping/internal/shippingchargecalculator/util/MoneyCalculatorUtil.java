// Stand-in for the host platform's factory of money calculators for the shipping charge calculation.
package com.cyrinor.component.shipping.internal.shippingchargecalculator.util;

import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;

public class MoneyCalculatorUtil
{
    /**
     * @param currencyMnemonic
     *            the currency the calculator works in (the calculator checks the currencies of its operands itself)
     * @return a low-precision calculator, as the shipping charge calculation uses
     */
    public static MoneyCalculator createMoneyCalculator(String currencyMnemonic)
    {
        return MoneyCalculator.createLowPrecisionCalculator();
    }
}
