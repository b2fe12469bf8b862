/*
 * Factory that attaches the payment-instrument-info extension to payment transaction business
 * objects: getExtendedType tells the framework which type it serves, and createExtension builds a
 * new extension instance for each transaction object it is given, tagged with a fixed identifier.
 */
package com.cyrinor.sellside.appbase.b2c.internal.payment;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.orderprocess.internal.payment.PaymentTransactionBOImpl;

@Deprecated
public class PaymentTransactionBOPaymentInstrumentInfoExtensionFactory extends
				AbstractBusinessObjectExtensionFactory<PaymentTransactionBOImpl>
{
	/**
	 * Implementation class of the extensions this factory builds.
	 */
	private static final Class<?> EXTENSION_CLASS = PaymentTransactionBOPaymentInstrumentInfoExtensionImpl.class;

	/**
	 * Identifier passed to every extension this factory creates.
	 */
	private static final String EXTENSION_ID = "PaymentInstrumentInfo";

	@Override
	public BusinessObjectExtension<PaymentTransactionBOImpl> createExtension(PaymentTransactionBOImpl object)
	{
		return new PaymentTransactionBOPaymentInstrumentInfoExtensionImpl(EXTENSION_ID, object);
	}

	@Override
	public Class<PaymentTransactionBOImpl> getExtendedType()
	{
		return PaymentTransactionBOImpl.class;
	}
}
