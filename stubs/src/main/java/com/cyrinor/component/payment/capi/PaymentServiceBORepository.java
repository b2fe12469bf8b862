// Stand-in for the host platform's repository of payment services.
package com.cyrinor.component.payment.capi;

public interface PaymentServiceBORepository
{
    PaymentServiceBO getPaymentServiceBOByPaymentServiceConfigurationID(String paymentServiceConfigurationID);
}
