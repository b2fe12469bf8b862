// Stand-in for the host platform's implementation class of payment transactions; only its access to the persistent transaction.
package com.cyrinor.component.orderprocess.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.component.payment.capi.PaymentTransactionBO;

public interface PaymentTransactionBOImpl extends PaymentTransactionBO, PersistentObjectBOExtension<PaymentTransaction>
{
}
