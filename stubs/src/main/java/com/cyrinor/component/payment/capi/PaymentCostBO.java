// Stand-in for the host platform's payment cost business object: the cost of a payment service and its order-amount limits.
package com.cyrinor.component.payment.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.foundation.quantity.Money;

public interface PaymentCostBO extends BusinessObject
{
    Money getPaymentCost();

    Money getThreshold();

    Money getMinOrderAmount();

    Money getMaxOrderAmount();
}
