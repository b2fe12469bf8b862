// Stand-in for the host platform's computed money cell of the calculation spreadsheet.
package com.cyrinor.component.calculation.capi.spreadsheet;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

public interface ComputedMoneyItem extends ComputedItem
{
    Money getMoney();
}
