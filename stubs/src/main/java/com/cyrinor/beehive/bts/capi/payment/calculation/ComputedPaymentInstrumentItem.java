// Stand-in for the host platform's computed payment instrument item: the spreadsheet item of one payment instrument info.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

public interface ComputedPaymentInstrumentItem extends ComputedItem
{
    PaymentInstrumentInfo getPaymentInstrumentInfo();
}
