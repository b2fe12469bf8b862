/*
 * Checks the order extensions around customers. The first is the order repository that
 * CustomerBOOrderExtensionFactory creates for a customer, which narrows the application's full
 * order repository to that customer's orders. The others resolve an order's buying user and
 * customer. Setup registers a mocked application provider with NamingMgr and injects it into a
 * fresh factory, and the order helper stubs the full repository. NamingMgr registrations persist
 * until they are cleared after each test.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerBORepository;
import com.cyrinor.component.customer.capi.UserBOCustomerExtension;
import com.cyrinor.component.customer.orm.internal.orm.CustomerPO;
import com.cyrinor.component.customer.orm.internal.orm.CustomerPOFactory;
import com.cyrinor.component.customer.orm.internal.orm.CustomerPOKey;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderBOCollection;
import com.cyrinor.component.order.capi.OrderBORepository;
import com.cyrinor.component.order.capi.OrderSearchContext;
import com.cyrinor.component.order.capi.extension.OrderBOCustomerExtension;
import com.cyrinor.component.order.capi.extension.OrderBOUserExtension;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.component.user.capi.UserBORepository;

import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Orders as their customer sees them, and the buyer and buying customer of an order.
 */
class CustomerBOOrderExtensionFactoryTest
{
    /**
     * This is the full repository the scoped one is expected to delegate to. Mockito returns null
     * for its unstubbed IDs, which the first test uses for an unknown order.
     */
    private final OrderBORepository allOrders = mock(OrderBORepository.class);

    private final CustomerBO customer = customer("C-1");

    private final CustomerBO otherCustomer = customer("C-2");

    private CustomerBOOrderExtensionFactory factory;

    @BeforeEach
    void setUpHost()
    {
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getRepository("OrderBORepository")).thenReturn(allOrders);
        CurrentApplicationBOProvider applicationProvider = mock(CurrentApplicationBOProvider.class);
        when(applicationProvider.get()).thenReturn(application);
        // The provider is registered before injectMembers, so the new factory can receive it and,
        // through it, the application's "OrderBORepository".
        NamingMgr.register(CurrentApplicationBOProvider.class, applicationProvider);
        factory = new CustomerBOOrderExtensionFactory();
        NamingMgr.injectMembers(factory);
    }

    @AfterEach
    void clearHost()
    {
        // This clears every registration, including the CustomerPOFactory added in the last test,
        // so each setup starts from an empty NamingMgr.
        NamingMgr.clear();
    }

    private static CustomerBO customer(String id)
    {
        CustomerBO customer = mock(CustomerBO.class);
        when(customer.getID()).thenReturn(id);
        return customer;
    }

    /**
     * Stubs the full repository to return the order under its ID, with the given customer as its
     * buyer, so tests can tell own orders from foreign ones.
     */
    private OrderBO order(String id, CustomerBO buyer)
    {
        OrderBO order = mock(OrderBO.class);
        when(order.getCustomerBO()).thenReturn(buyer);
        when(allOrders.getOrderBO(id)).thenReturn(order);
        return order;
    }

    @Test
    void aCustomerReachesOnlyItsOwnOrders()
    {
        OrderBORepository orders = (OrderBORepository)factory.createExtension(customer);
        OrderBO own = order("O-1", customer);
        order("O-2", otherCustomer);

        // The scoped repository should return its own order as it is. Another customer's order
        // throws IllegalArgumentException instead of returning null, and an ID unknown to the full
        // repository gives null.
        assertSame(own, orders.getOrderBO("O-1"));
        assertThrows(IllegalArgumentException.class, () -> orders.getOrderBO("O-2"));
        assertNull(orders.getOrderBO("O-3"));
    }

    @Test
    void searchIsLimitedToTheCustomerAndItsUsers()
    {
        OrderBORepository orders = (OrderBORepository)factory.createExtension(customer);
        // Empty customer and user make an unrestricted search. The scoped repository is expected
        // to set its own customer on it and return the full repository's result directly.
        OrderSearchContext search = mock(OrderSearchContext.class);
        when(search.getCustomerBO()).thenReturn(Optional.empty());
        when(search.getUserBO()).thenReturn(Optional.empty());
        OrderBOCollection found = mock(OrderBOCollection.class);
        when(allOrders.getOrderBOs(search)).thenReturn(found);

        assertSame(found, orders.getOrderBOs(search));
        verify(search).setCustomerBO(customer);

        // The getter is stubbed again because setCustomerBO on a mock does not change what
        // getCustomerBO returns. A search that names another customer is refused.
        when(search.getCustomerBO()).thenReturn(Optional.of(otherCustomer));
        assertThrows(IllegalArgumentException.class, () -> orders.getOrderBOs(search));

        // Even with the right customer, a search for a user whose customer extension points to
        // another customer is refused.
        UserBOCustomerExtension userCustomer = mock(UserBOCustomerExtension.class);
        when(userCustomer.getCustomerBO()).thenReturn(otherCustomer);
        UserBO user = mock(UserBO.class);
        when(user.getExtension(UserBOCustomerExtension.class)).thenReturn(userCustomer);
        when(search.getCustomerBO()).thenReturn(Optional.of(customer));
        when(search.getUserBO()).thenReturn(Optional.of(user));
        assertThrows(IllegalArgumentException.class, () -> orders.getOrderBOs(search));
    }

    /**
     * The unchecked warning comes from mocking the generic BusinessObjectRepositoryFactory through
     * its raw class.
     */
    @Test
    @SuppressWarnings("unchecked")
    void buyerAndBuyingCustomerOfAnOrderComeFromTheirRepositories()
    {
        // Two lookup chains are wired here. The buyer "U-1" is found in the UserBORepository of
        // the repository context held in the "CurrentBusinessObjectRepositoryContext" variable.
        // Customer ID "C-1" loads a CustomerPO with domain "customers-uuid". The added factory's
        // RepositoryBORepository resolves that domain to a repository, whose
        // "CustomerBORepository" extension finds the customer by "C-1".
        Orders fixture = new Orders();
        UserBO buyer = mock(UserBO.class);
        UserBORepository users = mock(UserBORepository.class);
        when(users.getUserBOByID("U-1")).thenReturn(buyer);
        CustomerBORepository siteCustomers = mock(CustomerBORepository.class);
        when(siteCustomers.getCustomerBOByCustomerID("C-1")).thenReturn(customer);
        RepositoryBO customerRepository = mock(RepositoryBO.class);
        when(customerRepository.getExtension("CustomerBORepository")).thenReturn(siteCustomers);
        RepositoryBORepository repositories = mock(RepositoryBORepository.class);
        when(repositories.getRepositoryBOByID("customers-uuid")).thenReturn(customerRepository);
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = mock(BusinessObjectRepositoryFactory.class);
        when(repositoryFactory.getRepositoryType()).thenReturn(RepositoryBORepository.class);
        when(repositoryFactory.createRepository(any())).thenReturn(repositories);
        fixture.engine.addRepositoryFactory(repositoryFactory);
        BusinessObjectRepositoryContext repositoryContext = mock(BusinessObjectRepositoryContext.class);
        when(repositoryContext.getRepository("UserBORepository")).thenReturn(users);
        when(fixture.context.getVariable("CurrentBusinessObjectRepositoryContext")).thenReturn(repositoryContext);
        CustomerPO customerPO = mock(CustomerPO.class);
        when(customerPO.getDomainID()).thenReturn("customers-uuid");
        CustomerPOFactory customerPOs = mock(CustomerPOFactory.class);
        when(customerPOs.getObjectByPrimaryKey(new CustomerPOKey("C-1"))).thenReturn(customerPO);
        NamingMgr.register(CustomerPOFactory.class, customerPOs);
        OrderBOCustomerExtensionFactory customers = new OrderBOCustomerExtensionFactory();
        NamingMgr.injectMembers(customers);
        // The user extension is registered under the ID "OrderUser", the same ID the buyer is
        // fetched by below. The customer extension is registered by its type.
        fixture.engine.with(new OrderBOUserExtensionFactory(), "OrderUser").with(customers, OrderBOCustomerExtension.class);
        when(fixture.orderPO.getUser()).thenReturn(new User("U-1"));
        when(fixture.orderPO.getCustomerID()).thenReturn("C-1");

        OrderBOImpl order = fixture.order();

        assertSame(buyer, ((OrderBOUserExtension)order.getExtension("OrderUser")).getBuyer());
        assertSame(customer, order.getCustomerBO());
        // With no user on the order, a newly created user extension is expected to report no buyer
        // rather than fail.
        when(fixture.orderPO.getUser()).thenReturn(null);
        assertNull(((OrderBOUserExtension)new OrderBOUserExtensionFactory().createExtension(order)).getBuyer());
    }
}
