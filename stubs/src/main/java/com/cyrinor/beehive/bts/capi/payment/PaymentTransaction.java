// Stand-in for the host platform's persistent payment transaction of an order.
package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface PaymentTransaction extends ExtensibleObject
{
    String getOrderID();

    PaymentInstrumentInfo getPaymentInstrumentInfo();

    String getPaymentInstrumentInfoID();
}
