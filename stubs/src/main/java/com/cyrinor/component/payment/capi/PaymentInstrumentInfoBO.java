// Stand-in for the host platform's payment instrument info business object (former payment API): amounts, costs, taxes, service and user.
package com.cyrinor.component.payment.capi;

import java.util.Collection;

import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.domain.Extensible;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;

public interface PaymentInstrumentInfoBO extends BusinessObject
{
    String getOriginID();

    PaymentService getPaymentService();

    User getUser();

    String getUserID();

    boolean isDefault();

    Extensible getCustomAttributes();

    Money getAmountForPayment();

    void setAmountForPayment(Money amount);

    Money getTenderBalance();

    Money getPaymentBaseAmount();

    Money getPaymentCost();

    Money getPaymentCostNet();

    Money getPaymentCostGross();

    <T extends AppliedTax> Collection<T> getPaymentTaxes();

    Money getPaymentTaxesTotal();

    Money getPaymentSurcharges();

    Money getPaymentTotalAmount();
}
