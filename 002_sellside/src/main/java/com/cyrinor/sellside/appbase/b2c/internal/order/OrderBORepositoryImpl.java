/*
 * Serves order business objects for one domain repository. It finds orders by ID or document
 * number and wraps them in OrderBOImpl, also acting as the ObjectMapper from Order to OrderBO.
 * Order creation goes through the registered handler chain, and searches page through the results
 * of the "order/OrderSearch" query. Status lists for orders, product line item fulfillment and
 * payment transactions are read from configuration on first use, matched against their state group
 * and cached in fields, and the is...Available checks reuse those caches. The injected managers
 * are set only after construction, so the factory must inject members before any method runs.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.google.inject.Inject;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPO;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPOFactory;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.component.handlerchain.capi.ChainDefinition;
import com.cyrinor.component.handlerchain.capi.ChainExecutor;
import com.cyrinor.component.handlerchain.capi.ChainRegistry;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderBOArrayList;
import com.cyrinor.component.order.capi.OrderBOCollection;
import com.cyrinor.component.order.capi.OrderBORepository;
import com.cyrinor.component.order.capi.OrderSearchContext;
import com.cyrinor.component.order.capi.handlerchain.OrderCreationContext;
import com.cyrinor.component.order.capi.handlerchain.OrderCreationResult;
import com.cyrinor.component.repository.capi.AbstractDomainRepositoryBOExtension;
import com.cyrinor.component.repository.capi.RepositoryBO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * B2C Order repository implementation.
 */
public class OrderBORepositoryImpl extends AbstractDomainRepositoryBOExtension implements OrderBORepository, ObjectMapper<Order, OrderBO>
{

    /**
     * Default value for the ExcludedStatusCodes query parameter, used when the search context
     * names no excluded statuses.
     */
    private static final List<Integer> EXCLUDED_STATUS_CODES_LIST = Arrays.asList(15);

    private static final String CUSTOMER = "Customer";

    private static final String BUYER = "Buyer";

    private static final String ORDER_DOMAIN = "OrderDomain";

    private static final String EXCLUDED_STATUS_CODES = "ExcludedStatusCodes";

    private static final String SORT_DIRECTION = "SortDirection";

    private static final String SORT_ATTRIBUTE = "SortAttribute";

    private static final String SEARCH_TERM = "SearchTerm";

    private static final String SORT_DIRECTION_ASC = "asc";

    private static final String SORT_DIRECTION_DESC = "desc";

    @Inject
    private StateDefinitionMgr stateDefinitionMgr;

    @Inject
    private FulfillmentMgr fulfillmentMgr;

    @Inject
    private OrderPOFactory orderPOFactory;

    @Inject
    private ChainRegistry chainRegistry;

    @Inject
    private ChainExecutor chainExecutor;

    @Inject
    private QueryMgr queryMgr;

    @Inject
    private CurrentApplicationProvider currentApplicationProvider;

    /**
     * Caches filled by the matching getter on first call. Null means not loaded yet, while an
     * empty list means loaded with nothing found, which is also kept.
     */
    private List<StateDefinition> orderStatuses;

    private List<StateDefinition> fulfillmentStatuses;

    private List<StateDefinition> paymentTransactionStatuses;

    /**
     * Create the order repository extension.
     *
     * @param extensionID
     *            extension ID
     * @param extendedObject
     *            Repository BO this extension is added to.
     */
    public OrderBORepositoryImpl(String extensionID, RepositoryBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    /**
     * Prefix of the configuration keys; the getters append order_statuses,
     * pli_fulfillment_statuses or payment_transaction_statuses.
     */
    private static final String COM_CYRINOR_SELLSIDE_APPBASE_B2C_CAPI_ORDER = "com.cyrinor.sellside.appbase.b2c.capi.order.";

    private static final String ORDER_SEARCH_QUERY_NAME = "order/OrderSearch";

    @Override
    public OrderBO getOrderBO(String id)
    {
        // An unknown ID gives null rather than a wrapper. A found order is wrapped with this
        // repository's context and the repository itself.
        Order order = fulfillmentMgr.resolveOrderFromID(id);
        if (order == null)
        {
            return null;
        }
        OrderBOImpl bo = new OrderBOImpl(order, getContext(), this);
        return bo;
    }

    @Override
    public OrderBO resolve(Order source)
    {
        // Null maps to null, so lookup results can be passed straight through, as
        // getOrderBOByDocumentNo does.
        if (source == null)
        {
            return null;
        }
        OrderBOImpl bo = new OrderBOImpl(source, getContext(), this);
        return bo;
    }

    /**
     * Drains the state group's iterator into a collection so that getStatuses can index it by
     * name.
     */
    private Collection<StateDefinition> getStateDefinitions(String stateGroup)
    {
        Iterator<StateDefinition> stateDefIt = stateDefinitionMgr.createStateDefinitionsIterator(stateGroup);
        Collection<StateDefinition> stateDefs = Iterators.createCollection(stateDefIt);
        return stateDefs;
    }

    /**
     * Turns a comma-separated configuration value into state definitions and keeps the configured
     * order. For example, " Open , Closed,Other " becomes Open, Closed and Other; if the group has
     * no state named Other, it is logged and dropped. A missing key is logged and yields an empty
     * list.
     */
    private List<StateDefinition> getStatuses(String propertyKey, String stateGroup)
    {
        String property = ConfigurationMgr.getString(propertyKey, null);
        if (property == null)
        {
            Logger.error(this, "No statuses found for key '{}'.", propertyKey);
            return Collections.emptyList();
        }

        // Trim removes whitespace at the ends and the pattern absorbs whitespace around each
        // comma, so "A , B" gives exactly A and B.
        String[] splits = property.trim().split("\\s*,\\s*");

        Collection<StateDefinition> stateDefs = getStateDefinitions(stateGroup);

        // If two definitions in the group share a name, the later one in iteration order replaces
        // the earlier in the map.
        Map<String, StateDefinition> map = new HashMap<String, StateDefinition>(stateDefs.size());
        for (StateDefinition stateDefinition : stateDefs)
        {
            map.put(stateDefinition.getStateName(), stateDefinition);
        }
        List<StateDefinition> result = new ArrayList<StateDefinition>();

        for (String definitionName : splits)
        {
            // A name the group lacks is logged and skipped instead of failing the whole list. A
            // name listed twice in the property is added twice.
            StateDefinition stateDefinition = map.get(definitionName);
            if (stateDefinition == null)
            {
                Logger.error(this, "Status with name '{}' not found in the state definitions of state group '{}'.",
                                definitionName, stateGroup);
            }
            else
            {
                result.add(stateDefinition);
            }
        }

        return result;
    }

    @Override
    public List<StateDefinition> getOrderStatuses()
    {
        // Built once and reused, so configuration changes after the first call are not picked up.
        if (orderStatuses == null)
        {
            orderStatuses = getStatuses(COM_CYRINOR_SELLSIDE_APPBASE_B2C_CAPI_ORDER + "order_statuses", "OrderStatus");
        }
        return orderStatuses;

    }

    @Override
    public List<StateDefinition> getPLIFulfillmentStatuses()
    {
        if (fulfillmentStatuses == null)
        {
            fulfillmentStatuses = getStatuses(COM_CYRINOR_SELLSIDE_APPBASE_B2C_CAPI_ORDER+"pli_fulfillment_statuses", "SellerOrderProductLineItemStatus");
        }
        return fulfillmentStatuses;

    }

    @Override
    public List<StateDefinition> getPaymentTransactionStatuses()
    {
        if (paymentTransactionStatuses == null)
        {
            paymentTransactionStatuses = getStatuses(COM_CYRINOR_SELLSIDE_APPBASE_B2C_CAPI_ORDER+"payment_transaction_statuses",
                            "PaymentTransactionStatus");
        }

        return paymentTransactionStatuses;

    }

    @Override
    public boolean isOrderStatusAvailable(String status)
    {
        final List<StateDefinition> statuses = getOrderStatuses();
        return checkStatusAvailable(status, statuses);
    }

    @Override
    public boolean isPLIFulfillmentStatusAvailable(String status)
    {
        final List<StateDefinition> statuses = getPLIFulfillmentStatuses();
        return checkStatusAvailable(status, statuses);
    }

    @Override
    public boolean isPaymentTransactionStatusAvailable(String status)
    {
        final List<StateDefinition> statuses = getPaymentTransactionStatuses();
        return checkStatusAvailable(status, statuses);
    }

    /**
     * Exact, case-sensitive match on the state name. An empty status list always gives false.
     */
    private boolean checkStatusAvailable(String status, final List<StateDefinition> statuses)
    {
        for (StateDefinition def : statuses)
        {
	        if (def.getStateName().equals(status))
	        {
	            return true;
	        }
        }
        return false;
    }

    @Override
    public OrderCreationResult createOrderBO(OrderCreationContext context)
    {
    	// Looks up the chain named "OrderCreationChain" for this context and result type. Without
    	// it no order can be created, so the method fails rather than returning a result.
    	final ChainDefinition<OrderCreationContext, OrderCreationResult> chainDefinition = chainRegistry.getChainDefinition(
                OrderCreationContext.class, OrderCreationResult.class, "OrderCreationChain");

        if (chainDefinition == null)
        {
            throw new IllegalStateException("No order creation chain is registered.");
        }

        final String subChain = context.getSubChain();
        if (subChain != null)
        {
            // The sub-chain name is cleared on the context before only that sub-chain runs, so the
            // context its handlers receive no longer names it.
            context.setSubChain(null);
            return chainExecutor.execute(chainDefinition, subChain, context);
        }
        return chainExecutor.execute(chainDefinition, context);
    }

	@Override
	public OrderBO getOrderBOByDocumentNo(final String documentNo)
	{
		// The lookup by document number can return several orders. The first whose domain equals
		// this repository's domain is resolved; null is returned when none matches.
		final ORMObjectCollection<OrderPO> orders = orderPOFactory.getObjectsByDocumentNo(documentNo);

		for (final OrderPO order : orders)
		{
			if (order.getDomain().equals(this.getDomain()))
			{
				return resolve(order);
			}
		}

		return null;
	}

	@Override
	public OrderBOCollection getOrderBOs(final OrderSearchContext context)
	{
	    // Builds the search query for the current application from the context's optional filters,
	    // runs it once for objects and once for the count, then applies offset and limit in
	    // memory.
	    final Query query = queryMgr.loadQuery(currentApplicationProvider.get(), ORDER_SEARCH_QUERY_NAME);

	    // Explicit exclusions replace the default list rather than adding to it.
	    if (context.getExcludedStatuses().isPresent())
        {
	        query.setParameter(EXCLUDED_STATUS_CODES, context.getExcludedStatuses().get());
        }
	    else
	    {
	        query.setParameter(EXCLUDED_STATUS_CODES, EXCLUDED_STATUS_CODES_LIST);
	    }

	    // Results are always restricted to this repository's domain.
	    query.setParameter(ORDER_DOMAIN, getDomain());

        if (context.getSearchTerm().isPresent())
	    {
	        query.setParameter(SEARCH_TERM, context.getSearchTerm().get());
	    }

	    if (context.getSortAttribute().isPresent())
	    {
	        query.setParameter(SORT_ATTRIBUTE, context.getSortAttribute().get());
	    }

	    // Only "asc" or "desc" reach the query; any other direction leaves the parameter unset.
	    if (context.getSortDirection().isPresent() && (context.getSortDirection().get().equals(SORT_DIRECTION_ASC)
	                    || context.getSortDirection().get().equals(SORT_DIRECTION_DESC)))
        {
	        query.setParameter(SORT_DIRECTION, context.getSortDirection().get());
        } 

	    // A user filter takes precedence: Customer is set only when no user was given, so the
	    // query never gets both Buyer and Customer.
	    boolean buyerSet = false;
	    if (context.getUserBO().isPresent())
	    {       
	        // The query receives a User built from the BO's ID, not the BO itself.
	        query.setParameter(BUYER, new User(context.getUserBO().get().getID()));
	        buyerSet = true;
	    }

	    if (!buyerSet)
	    {
	        context.getCustomerBO().ifPresent(customer -> query.setParameter(CUSTOMER, customer));
	    }

	    Iterator<OrderBO> orderIterator = null;
	    int elementCount = 0;

	    try
	    {
	        // Both queries run with the same parameters, and a rejected query is rethrown as an
	        // unchecked exception.
	        orderIterator = queryMgr.executeObjectsQuery(query, null);
	        elementCount = queryMgr.executeCountQuery(query, null);
	    }
	    catch (QueryRejectedException e)
	    {
	        throw new RuntimeException("There were problems executing query \"" + ORDER_SEARCH_QUERY_NAME + "\" ", e);
	    }

	    // Offset defaults to 0. Example: with 25 matches, offset 20 and no limit, the limit
	    // becomes 5 and elements 21 to 25 come back. Any offset of 25 or more returns an empty
	    // list.
	    int offset = context.getOffset().isPresent() ? context.getOffset().get(): 0;
	    if (elementCount > offset && orderIterator != null)
	    {
	        // Skip the first 'offset' elements
	        for (int index = offset; index > 0; index--)
	        {
	            orderIterator.next();
	        }

	        // Example with a limit: with 25 matches, offset 10 and limit 10, elements 11 to 20
	        // come back. The hasNext check ends the loop early if the iterator holds fewer
	        // elements than the count said.
	        int limit = context.getLimit().isPresent() ? context.getLimit().get() : elementCount - offset;

	        // Capacity is sized to the full match count, not to the page size.
	        OrderBOArrayList orderBOs = new OrderBOArrayList(elementCount);
	        while (limit > 0 && orderIterator.hasNext())
	        {
	            orderBOs.add(orderIterator.next());
	            limit--;
	        }

	        return orderBOs;
	    }
	    else
	    {
	        // Reached when no matches remain past the offset or no iterator came back.
	        return new OrderBOArrayList(0);
	    }
	}

}
