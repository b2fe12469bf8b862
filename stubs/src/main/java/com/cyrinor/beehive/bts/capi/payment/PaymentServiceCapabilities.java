// Stand-in for the host platform's capabilities of a payment service (open tender, zero-amount payment ...); reached through PaymentService.getCapabilities().
package com.cyrinor.beehive.bts.capi.payment;

public interface PaymentServiceCapabilities
{
    boolean isOpenTender();

    boolean isZeroPaymentService();
}
