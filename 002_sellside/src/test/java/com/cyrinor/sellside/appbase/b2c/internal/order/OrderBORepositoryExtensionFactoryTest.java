/*
 * Checks the order repository extension built for a RepositoryBO whose ID is the UUID of the site
 * domain. Orders are looked up by ID and by document number within that domain. Order statuses
 * come from a configured name list matched against the OrderStatus state group. A search pages
 * through the results of the order/OrderSearch query, and orders are created by running the
 * OrderCreationChain. Setup registers mocked platform services in NamingMgr and installs a mocked
 * ConfigurationMgr; both are reset after each test because they are static.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPO;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPOFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.component.handlerchain.capi.ChainDefinition;
import com.cyrinor.component.handlerchain.capi.ChainExecutor;
import com.cyrinor.component.handlerchain.capi.ChainRegistry;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderBOCollection;
import com.cyrinor.component.order.capi.OrderSearchContext;
import com.cyrinor.component.order.capi.handlerchain.OrderCreationContext;
import com.cyrinor.component.order.capi.handlerchain.OrderCreationResult;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.user.capi.UserBO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OrderBORepositoryExtensionFactoryTest
{
    /**
     * Resolves persistent orders by ID for getOrderBO.
     */
    private final FulfillmentMgr fulfillmentMgr = mock(FulfillmentMgr.class);

    /**
     * Supplies the OrderStatus state definitions that configured status names are matched against.
     */
    private final StateDefinitionMgr states = mock(StateDefinitionMgr.class);

    /**
     * Finds persistent orders by document number, which can match orders in several domains.
     */
    private final OrderPOFactory orderPOs = mock(OrderPOFactory.class);

    private final ChainRegistry chains = mock(ChainRegistry.class);

    private final ChainExecutor chainExecutor = mock(ChainExecutor.class);

    private final QueryMgr queryMgr = mock(QueryMgr.class);

    private final Application application = mock(Application.class);

    /**
     * Holds the configured order status list read under the order_statuses key.
     */
    private final Configuration configuration = mock(Configuration.class);

    private final Domain site = mock(Domain.class);

    private OrderBORepositoryImpl orders;

    @BeforeEach
    void setUpHost()
    {
        CurrentApplicationProvider applicationProvider = mock(CurrentApplicationProvider.class);
        when(applicationProvider.get()).thenReturn(application);
        DomainMgr domainMgr = mock(DomainMgr.class);
        // The repository's ID "site-uuid" is resolved to this domain, and its domain name feeds
        // the order URN.
        when(domainMgr.getDomainByUUID("site-uuid")).thenReturn(site);
        when(site.getDomainName()).thenReturn("inSPIRED-Site");
        NamingMgr.register(FulfillmentMgr.class, fulfillmentMgr);
        NamingMgr.register(StateDefinitionMgr.class, states);
        NamingMgr.register(OrderPOFactory.class, orderPOs);
        NamingMgr.register(ChainRegistry.class, chains);
        NamingMgr.register(ChainExecutor.class, chainExecutor);
        NamingMgr.register(QueryMgr.class, queryMgr);
        NamingMgr.register(CurrentApplicationProvider.class, applicationProvider);
        NamingMgr.register(DomainMgr.class, domainMgr);
        ConfigurationMgr configurationMgr = mock(ConfigurationMgr.class);
        when(configurationMgr.getConfiguration()).thenReturn(configuration);
        // The configuration manager is installed as a static instance and set back to null after
        // each test.
        ConfigurationMgr.setInstance(configurationMgr);

        RepositoryBO repository = mock(RepositoryBO.class);
        when(repository.getID()).thenReturn("site-uuid");
        // The factory is given only the repository, so domain, context and services must all be
        // reachable from it or from NamingMgr.
        when(repository.getContext()).thenReturn(mock(BusinessObjectContext.class));
        OrderBORepositoryExtensionFactory factory = new OrderBORepositoryExtensionFactory();
        NamingMgr.injectMembers(factory);
        orders = (OrderBORepositoryImpl)factory.createExtension(repository);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        ConfigurationMgr.setInstance(null);
    }

    private static OrderPO orderPO(String uuid, Domain domain, String documentNo)
    {
        OrderPO order = mock(OrderPO.class);
        when(order.getUUID()).thenReturn(uuid);
        when(order.getDomain()).thenReturn(domain);
        when(order.getDocumentNo()).thenReturn(documentNo);
        return order;
    }

    private static StateDefinition state(String name, int code)
    {
        StateDefinition state = mock(StateDefinition.class);
        when(state.getStateName()).thenReturn(name);
        when(state.getStateCode()).thenReturn(code);
        return state;
    }

    @Test
    @SuppressWarnings("unchecked")
    void ordersAreFoundByIDAndByDocumentNumberInTheRepositorysDomain()
    {
        // O-2 shares document number 00001 but lives in another domain.
        OrderPO placed = orderPO("O-1", site, "00001");
        when(fulfillmentMgr.resolveOrderFromID("O-1")).thenReturn(placed);
        OrderPO elsewhere = orderPO("O-2", mock(Domain.class), "00001");
        ORMObjectCollection<OrderPO> sameNumber = mock(ORMObjectCollection.class);
        // thenAnswer gives a fresh iterator on every call; thenReturn would give back the same
        // iterator, already used up after the first pass.
        when(sameNumber.iterator()).thenAnswer(call -> Arrays.asList(elsewhere, placed).iterator());
        when(orderPOs.getObjectsByDocumentNo("00001")).thenReturn(sameNumber);
        ORMObjectCollection<OrderPO> none = mock(ORMObjectCollection.class);
        when(none.iterator()).thenAnswer(call -> new ArrayList<OrderPO>().iterator());
        when(orderPOs.getObjectsByDocumentNo("99999")).thenReturn(none);

        OrderBO order = orders.getOrderBO("O-1");
        assertEquals("O-1", order.getID());
        // Orders point back to the repository that returned them.
        assertSame(orders, order.getRepository());
        // The URN ends with the domain name, its hyphen turned into a colon, followed by the
        // document number.
        assertEquals("urn:order:ICM:inSPIRED:Site:00001", ((OrderBOImpl)order).getURN());
        // O-2 comes first in the results but is skipped because its domain is not the site domain.
        assertEquals("O-1", orders.getOrderBOByDocumentNo("00001").getID());
        // Unknown IDs and document numbers give null rather than an exception.
        assertNull(orders.getOrderBO("O-unknown"));
        assertNull(orders.getOrderBOByDocumentNo("99999"));
    }

    @Test
    void orderStatusesAreTheConfiguredOnesOfTheStateGroupAndOnlyThoseCanBeSet()
    {
        // Names are trimmed, so padded entries like " NEW " still match; TYPO has no state
        // definition and is dropped.
        when(configuration.getString("com.cyrinor.sellside.appbase.b2c.capi.order.order_statuses", null))
                        .thenReturn(" NEW , COMPLETED, TYPO ");
        List<StateDefinition> orderStates = Arrays.asList(state("NEW", 1), state("COMPLETED", 10), state("CANCELLED", 15));
        when(states.createStateDefinitionsIterator("OrderStatus")).thenAnswer(call -> orderStates.iterator());
        OrderPO placed = orderPO("O-1", site, "00001");
        when(fulfillmentMgr.resolveOrderFromID("O-1")).thenReturn(placed);

        // CANCELLED is defined but not configured, so it is neither listed nor available.
        assertEquals(Arrays.asList("NEW", "COMPLETED"),
                        orders.getOrderStatuses().stream().map(StateDefinition::getStateName).collect(Collectors.toList()));
        assertTrue(orders.isOrderStatusAvailable("COMPLETED"));
        assertFalse(orders.isOrderStatusAvailable("CANCELLED"));
        // No other configuration key is stubbed, so the line item fulfillment statuses come out
        // empty.
        assertTrue(orders.getPLIFulfillmentStatuses().isEmpty());

        OrderBOImpl order = (OrderBOImpl)orders.getOrderBO("O-1");
        // The status name is turned into its state code, so COMPLETED is stored as 10.
        order.setStatus("COMPLETED");
        verify(placed).setStatus(10);
        // Setting a status that is not available throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> order.setStatus("CANCELLED"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void searchPagesThroughTheOrdersOfTheBuyerFoundByTheOrderSearchQuery() throws Exception
    {
        Query query = mock(Query.class);
        when(queryMgr.loadQuery(application, "order/OrderSearch")).thenReturn(query);
        List<OrderBO> found = new ArrayList<>();
        for (String id : new String[] {"O-1", "O-2", "O-3", "O-4"})
        {
            OrderBO order = mock(OrderBO.class);
            when(order.getID()).thenReturn(id);
            found.add(order);
        }
        // A fresh iterator is returned on each call, so the second search reads all four orders
        // again.
        when(queryMgr.executeObjectsQuery(eq(query), any())).thenAnswer(call -> found.iterator());
        when(queryMgr.executeCountQuery(eq(query), any())).thenReturn(4);
        UserBO buyer = mock(UserBO.class);
        when(buyer.getID()).thenReturn("U-1");
        OrderSearchContext search = mock(OrderSearchContext.class);
        when(search.getUserBO()).thenReturn(Optional.of(buyer));
        when(search.getExcludedStatuses()).thenReturn(Optional.empty());
        when(search.getSearchTerm()).thenReturn(Optional.empty());
        when(search.getSortAttribute()).thenReturn(Optional.of("creationDate"));
        when(search.getSortDirection()).thenReturn(Optional.of("sideways"));
        // With offset 1 and limit 2, the four results O-1 to O-4 give the page O-2, O-3.
        when(search.getOffset()).thenReturn(Optional.of(1));
        when(search.getLimit()).thenReturn(Optional.of(2));

        OrderBOCollection page = orders.getOrderBOs(search);

        assertEquals(Arrays.asList("O-2", "O-3"), page.stream().map(OrderBO::getID).collect(Collectors.toList()));
        // Even with no excluded statuses in the search, the query still receives
        // ExcludedStatusCodes as a list holding 15.
        verify(query).setParameter("ExcludedStatusCodes", Arrays.asList(15));
        // Results are restricted to the repository's own domain.
        verify(query).setParameter("OrderDomain", site);
        // The buyer is passed on as a platform User whose ID matches the UserBO's, not as the
        // UserBO itself.
        verify(query).setParameter(eq("Buyer"), org.mockito.ArgumentMatchers.argThat(
                        user -> "U-1".equals(((com.cyrinor.beehive.core.capi.user.User)user).getID())));
        verify(query).setParameter("SortAttribute", "creationDate");
        // The direction "sideways" does not reach the query, while the sort attribute does.
        verify(query, never()).setParameter(eq("SortDirection"), any());
        verify(query, never()).setParameter(eq("Customer"), any());

        // An offset of 4 over 4 results gives an empty page.
        when(search.getOffset()).thenReturn(Optional.of(4));
        assertTrue(orders.getOrderBOs(search).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    void ordersAreCreatedByTheOrderCreationChainStartingAtTheAskedSubChain()
    {
        OrderCreationContext creation = mock(OrderCreationContext.class);
        // Without a registered OrderCreationChain, creation throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> orders.createOrderBO(creation));

        ChainDefinition<OrderCreationContext, OrderCreationResult> chain = mock(ChainDefinition.class);
        when(chains.getChainDefinition(OrderCreationContext.class, OrderCreationResult.class, "OrderCreationChain"))
                        .thenReturn(chain);
        OrderCreationResult created = mock(OrderCreationResult.class);
        OrderCreationResult resumed = mock(OrderCreationResult.class);
        // Without a sub-chain the whole chain runs; with "Payment" the executor starts at that
        // sub-chain.
        when(chainExecutor.execute(chain, creation)).thenReturn(created);
        when(chainExecutor.execute(chain, "Payment", creation)).thenReturn(resumed);

        assertSame(created, orders.createOrderBO(creation));
        when(creation.getSubChain()).thenReturn("Payment");
        assertSame(resumed, orders.createOrderBO(creation));
        // A plain verify means exactly one call: the sub-chain is cleared only after the run that
        // used it.
        verify(creation).setSubChain(null);
    }
}
