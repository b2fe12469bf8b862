// Stand-in for the host platform's payment of a basket or order: the payment instrument and service it uses and its amounts.
package com.cyrinor.component.payment.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.foundation.quantity.Money;

public interface PaymentBO extends BusinessObject
{
    PaymentInstrumentBO getPaymentInstrumentBO();

    /**
     * @deprecated the payment itself seen as payment instrument info; use {@link #getPaymentInstrumentBO()}
     */
    @Deprecated
    PaymentInstrumentBO getPaymentInstrument();

    PaymentServiceBO getPaymentServiceBO();

    PaymentTransactionBO getPaymentTransactionBO();

    Money getPaymentBaseAmount();

    Money getPaymentCostNet();

    Money getPaymentCostGross();

    Money getPaymentTaxesTotal();

    Money getPaymentTotalAmount();

    void delete();
}
