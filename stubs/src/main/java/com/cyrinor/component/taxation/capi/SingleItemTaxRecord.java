// Stand-in for the host platform's tax record of a single taxed item: the calculated tax and the effective tax rate.
package com.cyrinor.component.taxation.capi;

import com.cyrinor.beehive.foundation.quantity.Money;

import java.math.BigDecimal;

public interface SingleItemTaxRecord
{
    Money getCalculatedTax();

    BigDecimal getEffectiveTaxRate();
}
