// Stand-in for the host platform's ORM class of payment configurations; reached through PaymentCostPO.getPaymentConfigurationPO().
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;

public interface PaymentConfigurationPO extends PaymentConfiguration
{
    PaymentTaxClassAssignmentPO getPaymentTaxClassAssignmentPO();
}
