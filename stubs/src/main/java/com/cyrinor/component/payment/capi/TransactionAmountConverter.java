// Stand-in for the host platform's converter of a payment amount into the transaction currency of a payment service.
package com.cyrinor.component.payment.capi;

import com.cyrinor.beehive.foundation.quantity.Money;

public interface TransactionAmountConverter
{
    Money convertMoney(Money amount, PaymentServiceBO paymentServiceBO);
}
