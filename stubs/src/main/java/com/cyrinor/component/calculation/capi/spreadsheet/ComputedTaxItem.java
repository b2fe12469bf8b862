// Stand-in for the host platform's computed tax cell: a tax amount and its tax rate.
package com.cyrinor.component.calculation.capi.spreadsheet;

import java.math.BigDecimal;

public interface ComputedTaxItem extends ComputedMoneyItem
{
    BigDecimal getPercentage();
}
