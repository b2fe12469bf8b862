// Stand-in for the host platform's computed percentage cell (e.g. a tax rate) of the calculation spreadsheet.
package com.cyrinor.component.calculation.capi.spreadsheet;

import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.math.BigDecimal;

public interface ComputedPercentageItem extends ComputedItem
{
    BigDecimal getPercentage();
}
