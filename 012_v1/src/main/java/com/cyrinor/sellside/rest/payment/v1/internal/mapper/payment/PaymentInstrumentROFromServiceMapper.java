/*
 * Builds an instrument resource from a payment service alone, setting only its ID from the service
 * configuration ID and leaving the other fields, such as the account identifier, unset. Both
 * include resolvers use it as their last fallback.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.mapper.payment;

import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.payment.capi.PaymentServiceBO;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentInstrumentRO;

import java.util.Objects;

public class PaymentInstrumentROFromServiceMapper implements ObjectMapper<PaymentServiceBO, PaymentInstrumentRO>
{

    @Override
    public PaymentInstrumentRO resolve(PaymentServiceBO paymentServiceBO)
    {
	// A null service fails here with a NullPointerException.
	Objects.requireNonNull(paymentServiceBO);
	
	PaymentInstrumentRO paymentInstrumentRO = new PaymentInstrumentRO();
	
	paymentInstrumentRO.setId(paymentServiceBO.getPaymentServiceConfigurationID());
	
	return paymentInstrumentRO;
    }
    
}
