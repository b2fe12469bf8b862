// Stand-in for the host platform's applicability of a payment service to a basket; reached through PaymentServiceBO.getApplicability(basket).
package com.cyrinor.component.payment.capi;

public interface PaymentServiceApplicability
{
    String getState();
}
