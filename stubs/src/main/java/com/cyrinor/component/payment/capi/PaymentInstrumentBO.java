// Stand-in for the host platform's payment instrument (e.g. a stored credit card) of a user or basket.
package com.cyrinor.component.payment.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface PaymentInstrumentBO extends BusinessObject
{
    PaymentServiceBO getPaymentServiceBO();

    String getAccountIdentifier();

    void delete();
}
