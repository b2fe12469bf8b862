/*
 * Payment cost business object that reuses the component implementation unchanged; the constructor
 * hands the persistent cost and the business object context to the superclass, and the class only
 * adds the PaymentCostBO interface.
 */
package com.cyrinor.sellside.appbase.b2c.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentCost;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.sellside.appbase.b2c.capi.payment.PaymentCostBO;

@Deprecated
public class PaymentCostBOImpl extends com.cyrinor.component.payment.internal.PaymentCostBOImpl implements PaymentCostBO
{
	/**
	 * Constructor
	 * 
	 * @param contextObject
	 * @param ctx
	 */
	public PaymentCostBOImpl(PaymentCost contextObject, BusinessObjectContext ctx)
	{
		super(contextObject, ctx);
	}
}
