// Stand-in for the host platform's ORM class of payment transactions.
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;

public interface PaymentTransactionPO extends PaymentTransaction
{
    void setStatus(int status);

    void setAmount(Money amount);

    void setAmountCaptured(Money amount);

    void setAmountPaid(Money amount);

    void setPaymentPayer(User payer);

    void setPaymentPayeeID(String payeeID);
}
