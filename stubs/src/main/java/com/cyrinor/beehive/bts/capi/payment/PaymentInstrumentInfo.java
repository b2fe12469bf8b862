// Stand-in for the host platform's persistent payment instrument info: a payment instrument, or a payment of a basket/order that originates from one.
package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;

public interface PaymentInstrumentInfo extends ExtensibleObject
{
    String getOriginUUID();

    boolean getOriginUUIDNull();

    void setOriginUUID(String originUUID);

    PaymentService getPaymentService();

    void setPaymentServiceID(String paymentServiceID);

    void setServiceConfigurationID(String serviceConfigurationID);

    void setServiceConfigurationDomain(String domainName);

    String getLineItemCtnrID();

    boolean getLineItemCtnrIDNull();

    void setLineItemCtnr(LineItemCtnr lineItemCtnr);

    User getUser();

    void setUserNull(boolean isNull);

    boolean isDefault();

    Money getAmountForPayment();

    void setAmountForPayment(Money amount);

    Money getCalculatedPaymentAmount();

    Money getTenderBalance();

    void setTenderBalance(Money tenderBalance);

    PaymentInstrumentInfo clonePaymentInstrumentInfo();
}
