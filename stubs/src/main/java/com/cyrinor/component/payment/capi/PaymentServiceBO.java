// Stand-in for the host platform's payment service (payment method) business object: IDs, names, costs, instrument parameters and currencies.
package com.cyrinor.component.payment.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

public interface PaymentServiceBO extends BusinessObject
{
    String getPaymentServiceID();

    String getPaymentServiceConfigurationID();

    String getDisplayName();

    String getDescription();

    boolean isDefault();

    boolean isPaymentInstrumentSavingAllowed();

    PaymentServiceApplicability getApplicability(BasketBO basketBO);

    PaymentCostBO getPaymentCostBO(String currencyMnemonic);

    Collection<PropertyGroupDescriptor> getPaymentInstrumentParameters();

    Currency getTransactionCurrency(Currency purchaseCurrency);
}
