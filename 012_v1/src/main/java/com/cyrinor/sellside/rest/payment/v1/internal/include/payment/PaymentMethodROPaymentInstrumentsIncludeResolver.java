/*
 * Turns the instrument IDs listed on a payment method resource into payment instrument resources.
 * Each ID is looked up first in the basket's "Payment" extension and then in the basket user's
 * "PaymentInstrument" extension, and a hit is converted by the instrument mapper. An ID found in
 * neither is treated as a payment service configuration ID and converted by the service mapper.
 * IDs that resolve to nothing are dropped. The basket and payment service repositories are fetched
 * from the current application on every call.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.include.payment;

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
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentMethodRO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Returns a map containing the payment instruments of a payment method as included resources
 * 
 */
public class PaymentMethodROPaymentInstrumentsIncludeResolver extends SingleIncludeResolver<PaymentMethodRO, PaymentInstrumentRO>
{
    /**
     * Include name that selects this resolver; getIncludeIdentifier returns it.
     */
    public static final String INCLUDE_IDENTIFIER =	"paymentInstruments";
    
    @Inject
    private ObjectMapper<PaymentInstrumentBO, PaymentInstrumentRO> paymentInstrumentROMapper; 
    @Inject
    private ObjectMapper<PaymentServiceBO, PaymentInstrumentRO> paymentInstrumentROFromServiceMapper;
    
    @Inject
    private CurrentApplicationBOProvider applicationBOProvider;
	
    public String getIncludeIdentifier()
    {
	return INCLUDE_IDENTIFIER;
    }
	
    @Override
    public Map<String, PaymentInstrumentRO> resolve(PaymentMethodRO paymentMethodRO)
    {
	// PaymentMethodROMapper fills this collection with either one service configuration ID or the
	// IDs of the basket's available instruments.
	Collection<String> instruments = paymentMethodRO.getPaymentInstruments();
	// Keys are the IDs of the mapped resources, not the input IDs, so two inputs that map to the
	// same resource ID leave one entry, with the last one kept.
	Map<String, PaymentInstrumentRO> paymentInstrumentROs = new HashMap<String, PaymentInstrumentRO>();
	// The basket ID was copied onto the resource by PaymentMethodROMapper, so the basket is
	// reloaded here instead of being passed along.
	BasketBO basketBO = getBasketBORepository().getBasketBO(paymentMethodRO.getBasketID());
	
	for (String instrumentID: instruments)
	{
	    PaymentInstrumentBO paymentInstrumentBO = null;	        
	    PaymentInstrumentBORepository repository = basketBO.getExtension("Payment");
	    
	    paymentInstrumentBO = repository.getPaymentInstrumentBOByID(instrumentID);
	    
	    // Falls back to the user's saved instruments when the basket does not hold the instrument,
	    // and skips that lookup for a basket with no user or a user without the extension.
	    if (paymentInstrumentBO == null)
	    {
		UserBO userBO = basketBO.getUserBO();
		if (userBO != null)
		{
		    repository = userBO.getExtension("PaymentInstrument");
		    
		    if (repository != null)
		    {
			paymentInstrumentBO = repository.getPaymentInstrumentBOByID(instrumentID);
		    }
		}
	    }
	    
	    if (paymentInstrumentBO != null)
	    {
		PaymentInstrumentRO paymentInstrumentRO = paymentInstrumentROMapper.resolve(paymentInstrumentBO);
		paymentInstrumentROs.put(paymentInstrumentRO.getId(), paymentInstrumentRO);
	    }
	    else
	    {
		// This fallback covers services without instrument parameters, whose single listed ID is
		// their configuration ID.
		PaymentServiceBORepository paymentServiceBORepository = getPaymentServiceBORepository();
		
		PaymentServiceBO paymentServiceBO = paymentServiceBORepository.getPaymentServiceBOByPaymentServiceConfigurationID(instrumentID);
		if (paymentServiceBO != null)
		{
		    PaymentInstrumentRO paymentInstrumentRO = paymentInstrumentROFromServiceMapper.resolve(paymentServiceBO);
		    paymentInstrumentROs.put(paymentInstrumentRO.getId(), paymentInstrumentRO);
		}
	    }
	    
	}
	
	// Empty when the collection is empty or no ID resolved.
	return paymentInstrumentROs;
    }
    
    private BasketBORepository getBasketBORepository()
    {
	// The current application is resolved on each call, so the repository comes from whichever
	// application is active for this request.
	return ((ApplicationBO) applicationBOProvider.get()).getRepository("BasketBORepository");
    }
    
    private PaymentServiceBORepository getPaymentServiceBORepository()
    {
	return ((ApplicationBO) applicationBOProvider.get()).getRepository("PaymentServiceBORepository");
    }
}
