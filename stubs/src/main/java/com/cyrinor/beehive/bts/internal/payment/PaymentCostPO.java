// Stand-in for the host platform's ORM class of payment costs.
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentCost;

public interface PaymentCostPO extends PaymentCost
{
    PaymentConfigurationPO getPaymentConfigurationPO();
}
