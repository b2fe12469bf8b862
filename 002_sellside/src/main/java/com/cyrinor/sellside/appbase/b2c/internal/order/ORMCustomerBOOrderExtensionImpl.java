/*
 * Exposes one customer's orders through an order repository that is fetched lazily from the
 * current application, and limits reads to orders of the extended customer. Lookups by ID or by
 * document number return null when nothing is found. They throw IllegalArgumentException when the
 * order found belongs to another customer. Searches are scoped by filling in or checking the
 * customer and user in the search context. Order creation, status lists and status checks pass
 * straight to the repository, so the injected provider must be set before any call that uses the
 * repository.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.UserBOCustomerExtension;
import com.cyrinor.component.order.capi.CustomerBOOrderExtension;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderBOCollection;
import com.cyrinor.component.order.capi.OrderBORepository;
import com.cyrinor.component.order.capi.OrderSearchContext;
import com.cyrinor.component.order.capi.handlerchain.OrderCreationContext;
import com.cyrinor.component.order.capi.handlerchain.OrderCreationResult;
import com.cyrinor.component.user.capi.UserBO;

import java.util.List;

import javax.inject.Inject;

/**
 *	Seller's implementation of {@link CustomerBOOrderExtension}.
 *
 */
public class ORMCustomerBOOrderExtensionImpl extends AbstractBusinessObjectExtension<CustomerBO> implements CustomerBOOrderExtension
{

	/**
	 * Supplies the current application, whose order repository serves every delegated call here.
	 */
	@Inject
	private CurrentApplicationBOProvider applicationBOProvider;

	/**
	 * Null until getOrderBORepository first runs, then cached, so later calls keep using that
	 * repository even if the current application changes.
	 */
	private OrderBORepository delegateOrderBORepository;

	/**
	 *	Creates a new instance of this extension.
	 *
	 *	@param extensionID	The static extension ID of this extension.
	 *	@param extendedObject	The extended {@link CustomerBO}.
	 */
	public ORMCustomerBOOrderExtensionImpl(String extensionID, final CustomerBO extendedObject)
	{
		super(extensionID, extendedObject);
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.component.order.capi.CustomerBOOrderExtension#createOrderBO(com.cyrinor.component.order.capi.handlerchain.OrderCreationContext)
	 */
	@Override
	public OrderCreationResult createOrderBO(OrderCreationContext context)
	{
		return getOrderBORepository().createOrderBO(context);
	}

	/**
	 * @see CustomerBOOrderExtension#getRepositoryID()
	 */
	@Override
	public String getRepositoryID()
	{
		// The repository ID is the extended customer's own ID, not an ID of the shared order
		// repository.
		return getExtendedObject().getID();
	}

	/**
	 * @see CustomerBOOrderExtension#getOrderBO(java.lang.String)
	 */
	@Override
	public OrderBO getOrderBO(String id)
	{
		OrderBO orderBO = getOrderBORepository().getOrderBO(id);
		if (orderBO == null)
		{
			return null;
		}
		// Compares the customer objects with equals. An order of another customer is rejected
		// rather than returned, so callers can tell "not found" (null) from "not allowed"
		// (exception).
		if (getExtendedObject().equals(orderBO.getCustomerBO()))
		{
			return orderBO;
		}
		else
		{
			throw new IllegalArgumentException("Order repository belongs to customer with ID '" + getExtendedObject().getID()
					+ "' and cannot access orders of customer with ID '" + orderBO.getCustomerBO().getID() + "' for security reasons.");
		}
	}

	/**
	 * @see CustomerBOOrderExtension#getOrderBOByDocumentNo(java.lang.String)
	 */
	@Override
	public OrderBO getOrderBOByDocumentNo(String documentNo)
	{
		OrderBO orderBO = getOrderBORepository().getOrderBOByDocumentNo(documentNo);
		if (orderBO == null)
		{
			return null;
		}
		// Same ownership rule as getOrderBO, applied to a lookup by document number.
		if (getExtendedObject().equals(orderBO.getCustomerBO()))
		{
			return orderBO;
		}
		else
		{
			throw new IllegalArgumentException("Order repository belongs to customer with ID '" + getExtendedObject().getID()
					+ "' and cannot access orders of customer with ID '" + orderBO.getCustomerBO().getID() + "' for security reasons.");
		}
	}

	/**
	 * @see CustomerBOOrderExtension#getOrderBOs(com.cyrinor.component.order.capi.OrderSearchContext)
	 */
	@Override
	public OrderBOCollection getOrderBOs(OrderSearchContext context)
	{
		// An empty customer filter is filled with the extended customer, which changes the
		// caller's context object, so the delegated search never runs across all customers.
		if (!context.getCustomerBO().isPresent())
		{
			context.setCustomerBO(getExtendedObject());
		}
		else if (!getExtendedObject().getID().equals(context.getCustomerBO().get().getID()))
		{
			// A given customer is compared by ID here, unlike the equals checks in the
			// single-order lookups. For example, a context customer "B" checked against extension
			// customer "A" throws.
			throw new IllegalArgumentException("Order repository belongs to customer with ID '" + getExtendedObject().getID()
					+ "' and cannot access orders of customer with ID '" + context.getCustomerBO().get().getID() + "' for security reasons.");
		}

		// A user filter is accepted only if that user's customer, read through its
		// UserBOCustomerExtension, equals the extended customer.
		if (context.getUserBO().isPresent())
		{
			CustomerBO userCustomer = context.getUserBO().get().getExtension(UserBOCustomerExtension.class)
					.getCustomerBO();
			if (!getExtendedObject().equals(userCustomer))
			{
				throw new IllegalArgumentException("Order repository belongs to customer with ID '" + getExtendedObject().getID()
						+ "' and cannot access orders of user with ID '" + context.getUserBO().get().getID() + "' (customer ID '"
						+ userCustomer.getID() + "') for security reasons.");
			}
		}

		// Reached only once the context names this customer and any user filter belongs to it.
		return getOrderBORepository().getOrderBOs(context);
	}

	/**
	 * @see CustomerBOOrderExtension#getOrderStatuses()
	 */
	@Override
	public List<StateDefinition> getOrderStatuses()
	{
		// Status lists and status checks are not filtered by customer here; they come straight
		// from the repository.
		return getOrderBORepository().getOrderStatuses();
	}

	/**
	 * @see CustomerBOOrderExtension#getPLIFulfillmentStatuses()
	 */
	@Override
	public List<StateDefinition> getPLIFulfillmentStatuses()
	{
		return getOrderBORepository().getPLIFulfillmentStatuses();
	}

	/**
	 * @see CustomerBOOrderExtension#getPaymentTransactionStatuses()
	 */
	@Override
	public List<StateDefinition> getPaymentTransactionStatuses()
	{
		return getOrderBORepository().getPaymentTransactionStatuses();
	}

	/**
	 * @see CustomerBOOrderExtension#isOrderStatusAvailable(java.lang.String)
	 */
	@Override
	public boolean isOrderStatusAvailable(String status)
	{
		return getOrderBORepository().isOrderStatusAvailable(status);
	}

	/**
	 * @see CustomerBOOrderExtension#isPLIFulfillmentStatusAvailable(java.lang.String)
	 */
	@Override
	public boolean isPLIFulfillmentStatusAvailable(String status)
	{
		return getOrderBORepository().isPLIFulfillmentStatusAvailable(status);
	}

	/**
	 * @see CustomerBOOrderExtension#isPaymentTransactionStatusAvailable(java.lang.String)
	 */
	@Override
	public boolean isPaymentTransactionStatusAvailable(String status)
	{
		return getOrderBORepository().isPaymentTransactionStatusAvailable(status);
	}

	/**
	 * Get a delegate OrderBORepository.
	 */
	private OrderBORepository getOrderBORepository()
	{
		// On the first call, asks the provider for the current application and resolves the
		// repository registered under "OrderBORepository". The cast throws ClassCastException if
		// that entry has another type. There is no synchronization, so concurrent first calls may
		// each do the lookup.
		if (delegateOrderBORepository == null)
		{
			ApplicationBO applicationBO = applicationBOProvider.get();
			delegateOrderBORepository = (OrderBORepository) applicationBO.getRepository("OrderBORepository");
		}
		return delegateOrderBORepository;
	}

}
