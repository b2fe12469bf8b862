// Stand-in for the host platform's payment service (the connector behind a payment method) and its capabilities.
package com.cyrinor.beehive.bts.capi.payment;

public interface PaymentService
{
    PaymentServiceCapabilities getCapabilities();
}
