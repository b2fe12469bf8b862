/*
 * Resolves the single instrument referenced by a payment resource into a one-entry map keyed by
 * the mapped resource's ID. Input with a missing payment, basket ID or instrument ID returns an
 * empty map before any repository is touched. Otherwise the lookup order matches the method-level
 * resolver: the basket's "Payment" extension, then the user's "PaymentInstrument" extension, then
 * a payment service by configuration ID. The first two go through getPaymentInstrument, which
 * treats a missing extension as "not found". If all three miss, the result is an empty map.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.include.payment;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketBORepository;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBORepository;
import com.cyrinor.component.payment.capi.PaymentServiceBO;
import com.cyrinor.component.payment.capi.PaymentServiceBORepository;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.sellside.rest.common.v1.capi.include.SingleIncludeResolver;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentInstrumentRO;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentRO;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

/**
 * Returns a map containing the payment instrument of a payment as included resource
 * 
 */
public class PaymentROPaymentInstrumentIncludeResolver extends SingleIncludeResolver<PaymentRO, PaymentInstrumentRO>
{

    /**
     * Include name that selects this resolver; getIncludeIdentifier returns it.
     */
    public static final String INCLUDE_IDENTIFIER = "paymentInstrument";

    @Inject
    private CurrentApplicationBOProvider applicationBOProvider;
    
    @Inject
    private ObjectMapper<PaymentInstrumentBO, PaymentInstrumentRO> paymentInstrumentROMapper;
    
    @Inject
    private ObjectMapper<PaymentServiceBO, PaymentInstrumentRO> paymentInstrumentROFromServiceMapper;
    
    public String getIncludeIdentifier()
    {
	return INCLUDE_IDENTIFIER;
    }

    @Override
    public Map<String, PaymentInstrumentRO> resolve(PaymentRO paymentRO)
    {
	// Guards the basket and instrument lookups, which need non-empty IDs.
	if (isValidForProcessing(paymentRO))
	{
	    // PaymentROMapper sets this to the service configuration ID when the service has no
	    // instrument parameters, and otherwise to the instrument's own ID.
	    String instrument = paymentRO.getPaymentInstrument();
	    BasketBO basketBO = getBasketBORepository().getBasketBO(paymentRO.getBasket());
	    
	    PaymentInstrumentBO paymentInstrumentBO = getPaymentInstrument(basketBO.getExtension("Payment"), instrument);
	    
	    if (paymentInstrumentBO == null)
	    {
		// A basket without a user skips the saved-instrument lookup and goes straight to the
		// service fallback.
		UserBO userBO = basketBO.getUserBO();
		if (userBO != null)
		{
		    paymentInstrumentBO = getPaymentInstrument(userBO.getExtension("PaymentInstrument"), instrument);
		}
	    }
	    
	    if (paymentInstrumentBO != null)
	    {
		PaymentInstrumentRO paymentInstrumentRO = paymentInstrumentROMapper.resolve(paymentInstrumentBO);
		// The map has exactly one entry and cannot be modified.
		return Collections.singletonMap(paymentInstrumentRO.getId(), paymentInstrumentRO);
	    }
	    else
	    {
		// Reached when no stored instrument matched, so the ID is tried as a payment service
		// configuration ID.
		PaymentServiceBORepository paymentServiceBORepository = getPaymentServiceBORepository();
		PaymentServiceBO paymentServiceBO = paymentServiceBORepository.getPaymentServiceBOByPaymentServiceConfigurationID(instrument);
		
		if (paymentServiceBO != null)
		{
		    PaymentInstrumentRO paymentInstrumentRO = paymentInstrumentROFromServiceMapper.resolve(paymentServiceBO);
		    return Collections.singletonMap(paymentInstrumentRO.getId(), paymentInstrumentRO);
		}
	    }
	}
	// Returned for invalid input and when none of the three lookups found anything.
	return Collections.emptyMap();
    }
    
    /**
     * A null repository yields null, so an absent extension falls through to the next lookup
     * instead of failing.
     */
    private PaymentInstrumentBO getPaymentInstrument(PaymentInstrumentBORepository repository, String paymentInstrumentID)
    {
	return repository != null ? repository.getPaymentInstrumentBOByID(paymentInstrumentID) : null; 
    }
    
    private boolean isValidForProcessing(PaymentRO paymentRO)
    {
	// Both IDs must be non-null and non-empty, so an empty string counts as absent.
	return paymentRO != null && !Strings.isNullOrEmpty(paymentRO.getBasket())
		&& !Strings.isNullOrEmpty(paymentRO.getPaymentInstrument());
    }
    
    private BasketBORepository getBasketBORepository()
    {
	return ((ApplicationBO) applicationBOProvider.get()).getRepository("BasketBORepository");
    }
    
    private PaymentServiceBORepository getPaymentServiceBORepository()
    {
	return ((ApplicationBO) applicationBOProvider.get()).getRepository("PaymentServiceBORepository");
    }
}
