// Stand-in for the host platform's basket extension for payments: payments and payment instruments of a basket and their totals.
package com.cyrinor.component.orderprocess.capi.basket;

import java.util.Collection;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.payment.capi.PaymentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentInfoBO;
import com.cyrinor.component.payment.capi.PaymentServiceBO;

public interface BasketBOPaymentExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    String getRepositoryID();

    Collection<PaymentBO> getPaymentBOs();

    Collection<? extends PaymentBO> getPayments();

    PaymentBO getPaymentBOByID(String id);

    PaymentBO createPaymentBO(PaymentInstrumentBO paymentInstrumentBO);

    <P extends PaymentBO> P createPayment(PaymentInstrumentBO paymentInstrumentBO);

    void deletePaymentBO(PaymentBO paymentBO) throws RemoveException;

    void removePayment(PaymentBO payment);

    void removePayment(PaymentInstrumentInfoBO paymentInstrumentInfoBO);

    Collection<PaymentInstrumentBO> getSelectedPaymentInstrumentBOs();

    Collection<PaymentInstrumentBO> getPaymentInstrumentBOs();

    Collection<PaymentInstrumentBO> getPaymentInstrumentBOs(PaymentServiceBO paymentServiceBO);

    Collection<PaymentInstrumentBO> getAvailablePaymentInstrumentBOs();

    Collection<PaymentInstrumentBO> getAvailablePaymentInstrumentBOs(PaymentServiceBO paymentServiceBO);

    PaymentInstrumentBO getPaymentInstrumentBOByID(String id);

    PaymentInstrumentBO createPaymentInstrumentBO(PaymentServiceBO paymentServiceBO);

    PaymentInstrumentBO copyPaymentInstrumentBO(PaymentInstrumentBO paymentInstrumentBO);

    void deletePaymentInstrumentBO(PaymentInstrumentBO paymentInstrumentBO) throws RemoveException;

    boolean isValidPaymentInstrumentBO(PaymentInstrumentBO paymentInstrumentBO);

    int getPaymentInstrumentInfoBOCount();

    Collection<PaymentInstrumentInfoBO> getPaymentInstrumentInfoBOs();

    PaymentInstrumentInfoBO createPaymentInstrumentInfoBO(PaymentInstrumentInfo paymentInstrumentInfo);

    PaymentInstrumentInfoBO getPaymentInstrumentInfo(PaymentInstrumentInfo paymentInstrumentInfo);

    Money getPaymentCostsTotal();

    Money getPaymentCostsTotalNet();

    Money getPaymentCostsTotalGross();

    Money getPaymentTaxesTotal();

    Money getPaymentSurchargesTotal();

    Money getPaymentTotalAmountCovered();
}
