// Stand-in for the host platform's payment service extension of limited tenders (gift cards ...): determines the balance of an instrument.
package com.cyrinor.component.payment.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.foundation.quantity.Money;

public interface PaymentServiceBOLimitedTenderExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    Money determineTenderBalance(PaymentInstrumentBO paymentInstrumentBO);
}
