// Stand-in for the host platform's ORM class of payment instrument infos.
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;

public interface PaymentInstrumentInfoPO extends PaymentInstrumentInfo
{
}
