// Stand-in for the host platform's repository of the payment instruments of a user.
package com.cyrinor.component.payment.capi;

import java.util.Collection;

public interface PaymentInstrumentBORepository
{
    PaymentInstrumentBO getPaymentInstrumentBOByID(String id);

    Collection<PaymentInstrumentBO> getPaymentInstrumentBOs();

    Collection<PaymentInstrumentBO> getPaymentInstrumentBOs(PaymentServiceBO paymentServiceBO);
}
