/*
 * Exposes the payment instrument info of a payment transaction as a business object enriched with
 * the calculation results of the order the transaction belongs to. The order is resolved once
 * through the order repository held in the current repository context, then its calculation-result
 * view extension is fetched, and both are cached in fields so later calls reuse them instead of
 * looking them up again.
 */
package com.cyrinor.sellside.appbase.b2c.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderBORepository;
import com.cyrinor.component.orderprocess.capi.order.OrderBOCalculationResultViewExtension;
import com.cyrinor.component.orderprocess.capi.payment.PaymentTransactionBOPaymentInstrumentInfoExtension;
import com.cyrinor.component.orderprocess.internal.payment.PaymentTransactionBOImpl;
import com.cyrinor.component.payment.capi.PaymentInstrumentInfoBO;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.sellside.appbase.b2c.internal.order.PaymentInstrumentInfoBOImpl;

import java.util.Objects;

@Deprecated
public class PaymentTransactionBOPaymentInstrumentInfoExtensionImpl extends
				AbstractBusinessObjectExtension<PaymentTransactionBOImpl> implements
				PaymentTransactionBOPaymentInstrumentInfoExtension<PaymentTransactionBOImpl>
{
	/**
	 * Cached order of the extended transaction; filled on first use by getOrder.
	 */
	private OrderBO order;

	private LineItemCtnrCalculationResultView calculationResults;

	/**
	 * Constructor
	 * 
	 * @param extensionID
	 * @param extendedObject
	 */
	public PaymentTransactionBOPaymentInstrumentInfoExtensionImpl(String extensionID, PaymentTransactionBOImpl extendedObject)
	{
		super(extensionID, extendedObject);
	}

	@Override
	public PaymentInstrumentInfoBO getPaymentInstrumentInfo()
	{
		// A new wrapper is built on every call around the persistent instrument info; only the
		// order and calculation results underneath are reused.
		PaymentInstrumentInfoBO paymentInstrumentInfo = new PaymentInstrumentInfoBOImpl(((PaymentTransaction) getExtendedObject().getPersistentObject())
						.getPaymentInstrumentInfo(), getCalculationResults(), getContext());

		return paymentInstrumentInfo;
	}

	private LineItemCtnrCalculationResultView getCalculationResults()
	{
		if (calculationResults == null)
		{
			calculationResults = (LineItemCtnrCalculationResultView) getOrder().getExtension(OrderBOCalculationResultViewExtension.class);
			// Fails with NullPointerException when the order has no calculation-result view,
			// instead of handing null to the wrapper.
			Objects.requireNonNull(calculationResults);
		}

		return calculationResults;
	}

	private synchronized OrderBO getOrder()
	{
		if (order == null)
		{
			// Reads the repository context from a business object context variable, then looks the
			// order up by the order ID stored on the persistent transaction.
			BusinessObjectRepositoryContext ctx = (BusinessObjectRepositoryContext) getContext().getVariable(
							"CurrentBusinessObjectRepositoryContext");
			OrderBORepository orderRepository = (OrderBORepository) ctx.getRepository("OrderBORepository");

			order = orderRepository.getOrderBO(((PaymentTransaction) getExtendedObject().getPersistentObject()).getOrderID());
			// Fails with NullPointerException when no order exists for that ID.
			Objects.requireNonNull(order);
		}

		return order;
	}
}
