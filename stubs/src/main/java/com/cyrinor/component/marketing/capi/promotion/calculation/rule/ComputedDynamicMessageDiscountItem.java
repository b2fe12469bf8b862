// Stand-in for the host platform's computed dynamic message of a promotion: the rebate whose message it is, and the money and quantity that fill the message's placeholders.
package com.cyrinor.component.marketing.capi.promotion.calculation.rule;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.marketing.capi.rebate.Rebate;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

public interface ComputedDynamicMessageDiscountItem extends ComputedItem
{
    Rebate getDiscountRebate();

    Money getMoney();

    Quantity getTotalQuantity();
}
