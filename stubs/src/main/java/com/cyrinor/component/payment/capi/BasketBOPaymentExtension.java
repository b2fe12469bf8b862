// Stand-in for the host platform's basket extension for payments (newer API): the payment instruments available for a service.
package com.cyrinor.component.payment.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

public interface BasketBOPaymentExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    Collection<PaymentInstrumentBO> getAvailablePaymentInstrumentBOs(PaymentServiceBO paymentServiceBO);
}
