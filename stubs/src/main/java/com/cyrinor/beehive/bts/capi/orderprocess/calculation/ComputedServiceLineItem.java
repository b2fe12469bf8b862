// Stand-in for the host platform's computed service line item (e.g. a shipping bucket taken as service) of the calculation spreadsheet.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation;

import com.cyrinor.component.spreadsheet.capi.ComputedItem;

public interface ComputedServiceLineItem extends ComputedItem
{
}
