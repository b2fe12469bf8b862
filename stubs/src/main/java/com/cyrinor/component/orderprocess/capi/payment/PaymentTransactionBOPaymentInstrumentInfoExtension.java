// Stand-in for the host platform's payment transaction extension giving the payment instrument info the transaction belongs to.
package com.cyrinor.component.orderprocess.capi.payment;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.payment.capi.PaymentInstrumentInfoBO;

public interface PaymentTransactionBOPaymentInstrumentInfoExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    PaymentInstrumentInfoBO getPaymentInstrumentInfo();
}
