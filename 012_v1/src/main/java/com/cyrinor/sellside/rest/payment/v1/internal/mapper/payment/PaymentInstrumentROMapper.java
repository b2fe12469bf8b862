/*
 * Turns a payment instrument business object into its REST resource object, copying the account
 * identifier and picking an ID. The ID is the payment service configuration ID when the service
 * has no instrument parameters, else the instrument's own ID.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.mapper.payment;

import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentServiceBO;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentInstrumentRO;

import java.util.Objects;

/**
 * Mapper from a payment instrument business object to a payment instrument resource object
 */
public class PaymentInstrumentROMapper implements ObjectMapper<PaymentInstrumentBO, PaymentInstrumentRO>
{

    @Override
    public PaymentInstrumentRO resolve(PaymentInstrumentBO paymentInstrumentBO)
    {
	// A null instrument fails fast with a NullPointerException before any resource object is
	// built.
	Objects.requireNonNull(paymentInstrumentBO);
	
	PaymentInstrumentRO paymentInstrumentRO = new PaymentInstrumentRO();
	
	paymentInstrumentRO.setId(getPaymentInstrumentID(paymentInstrumentBO));
	paymentInstrumentRO.setAccountIdentifier(paymentInstrumentBO.getAccountIdentifier());
	
	return paymentInstrumentRO;
    }
    
    private String getPaymentInstrumentID(PaymentInstrumentBO paymentInstrumentBO)
    {
	PaymentServiceBO paymentServiceBO = paymentInstrumentBO.getPaymentServiceBO();
	
	// An empty parameter collection selects the configuration ID.
	if (paymentServiceBO.getPaymentInstrumentParameters().isEmpty())
	{
	    return paymentServiceBO.getPaymentServiceConfigurationID();
	}
	
	return paymentInstrumentBO.getID();
    }
    
}
