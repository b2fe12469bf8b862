// Stand-in for the host platform's computed quantity cell of the calculation spreadsheet.
package com.cyrinor.component.calculation.capi.spreadsheet;

import com.cyrinor.component.spreadsheet.capi.ComputedItem;

public interface ComputedQuantityItem extends ComputedItem
{
}
