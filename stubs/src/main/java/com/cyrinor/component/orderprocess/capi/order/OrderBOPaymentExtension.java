// Stand-in for the host platform's order extension for the payments of an order.
package com.cyrinor.component.orderprocess.capi.order;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.payment.capi.PaymentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;

public interface OrderBOPaymentExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    PaymentBO getPaymentBOByID(String id);

    PaymentBO createPaymentBO(PaymentInstrumentBO paymentInstrumentBO);
}
