/*
 * Converts a payment instrument info from the pipeline dictionary into a business object using the
 * cart's payment extension, and stores it under "PaymentInstrumentInfoBO". Both the cart and the
 * info must be present. The cart is checked first, then the info.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.orderprocess.capi.basket.BasketBOPaymentExtension;

public class CreatePaymentInstrumentInfoBO extends Pipelet
{
    /**
     * The key string must match, character for character, the key under which the preceding
     * pipeline step stores the info.
     */
    public static final String DN_PAYMENT_INSTRUMEN_INFO      = "PaymentInstrumenInfo";
    public static final String DN_PAYMENT_INSTRUMENT_INFO_BO  = "PaymentInstrumentInfoBO";
    public static final String DN_CART_BO                     = "CartBO";
    
    /** 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Read first, so a missing cart is reported even when the info is also missing.
        BasketBO cartBO = (BasketBO) dict.get(DN_CART_BO);
        if (null == cartBO)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"+DN_CART_BO+"' not available in pipeline dictionary.");
        }
        
        PaymentInstrumentInfo paymentInstrumenInfo = (PaymentInstrumentInfo) dict.get(DN_PAYMENT_INSTRUMEN_INFO);
        if (null == paymentInstrumenInfo)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"+DN_PAYMENT_INSTRUMEN_INFO+"' not available in pipeline dictionary.");
        }
        
        // The conversion is left to the cart's payment extension; this pipelet only passes the
        // info through and stores what it returns.
        BasketBOPaymentExtension basketBOPaymentExtension = cartBO.getExtension(BasketBOPaymentExtension.class);
        dict.put(DN_PAYMENT_INSTRUMENT_INFO_BO, basketBOPaymentExtension.createPaymentInstrumentInfoBO(paymentInstrumenInfo));
        return PIPELET_NEXT;
    }
}
