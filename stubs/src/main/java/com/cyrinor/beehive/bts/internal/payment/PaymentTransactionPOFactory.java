// Stand-in for the host platform's ORM factory of payment transactions.
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface PaymentTransactionPOFactory
{
    PaymentTransactionPO create(Domain domain, PaymentInstrumentInfoPO paymentInstrumentInfo);
}
