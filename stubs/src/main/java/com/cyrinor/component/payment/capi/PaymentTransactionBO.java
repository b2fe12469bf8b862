// Stand-in for the host platform's payment transaction business object of an order.
package com.cyrinor.component.payment.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface PaymentTransactionBO extends BusinessObject
{
    PaymentServiceBO getPaymentService();
}
