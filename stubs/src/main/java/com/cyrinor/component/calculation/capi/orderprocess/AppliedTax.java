// Stand-in for the host platform's applied tax: a tax amount at a tax rate.
package com.cyrinor.component.calculation.capi.orderprocess;

import com.cyrinor.beehive.foundation.quantity.Money;

import java.math.BigDecimal;

public class AppliedTax
{
    private final Money amount;

    public AppliedTax(Money amount, BigDecimal rate)
    {
        this.amount = amount;
    }

    public Money getAmount()
    {
        return amount;
    }
}
