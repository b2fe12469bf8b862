// Stand-in for the host platform's persistent payment cost of a payment configuration: cost, threshold and order-amount limits.
package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.foundation.quantity.Money;

public interface PaymentCost extends ExtensibleObject
{
    Money getPaymentCost();

    Money getThreshold();

    Money getMinOrderAmount();

    Money getMaxOrderAmount();
}
