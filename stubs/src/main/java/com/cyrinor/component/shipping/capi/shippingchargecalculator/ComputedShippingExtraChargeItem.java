// Stand-in for the host platform's computed spreadsheet item of one shipping extra charge (override or surcharge) and the shipping rule that caused it.
package com.cyrinor.component.shipping.capi.shippingchargecalculator;

import com.cyrinor.component.spreadsheet.capi.ComputedItem;

public interface ComputedShippingExtraChargeItem extends ComputedItem
{
    String getShippingRuleID();

    String getShippingRuleDisplayName();

    String getShippingRuleDescription();
}
