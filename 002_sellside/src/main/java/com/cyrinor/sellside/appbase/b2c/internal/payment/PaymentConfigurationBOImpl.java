/*
 * Payment configuration business object for this application layer that adds no behavior of its
 * own: it inherits everything from the component implementation, passes its constructor arguments
 * straight to it and only adds the application-level PaymentConfigurationBO interface.
 */
package com.cyrinor.sellside.appbase.b2c.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.sellside.appbase.b2c.capi.payment.PaymentConfigurationBO;

@Deprecated
public class PaymentConfigurationBOImpl extends com.cyrinor.component.payment.internal.PaymentConfigurationBOImpl implements
				PaymentConfigurationBO
{
	/**
	 * Constructor
	 * 
	 * @param contextObject
	 * @param ctx
	 */
	public PaymentConfigurationBOImpl(PaymentConfiguration contextObject, BusinessObjectContext ctx)
	{
		super(contextObject, ctx);
	}
}
