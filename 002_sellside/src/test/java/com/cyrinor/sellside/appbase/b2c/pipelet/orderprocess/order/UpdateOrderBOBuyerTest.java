/*
 * Tests the pipelet that copies a buyer onto the persistent order behind an OrderBO. Before each
 * test the mocked user manager is registered with NamingMgr and injected into the pipelet, and
 * after each test the host is cleared. The dict helper builds a pipeline dictionary whose OrderBO
 * hands out the mocked Order through its PersistentObjectBOExtension, so checks on that Order show
 * what the pipelet wrote. The tests check that the user is resolved from the UserBO's ID and set
 * on the order, and that a customer ID is set only when a CustomerBO is given. A missing UserBO
 * must fail before anything is written.
 */
package com.cyrinor.sellside.appbase.b2c.pipelet.orderprocess.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.user.capi.UserBO;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdateOrderBOBuyerTest
{
    /**
     * Shared with NamingMgr for the length of one test. Each test's stubs decide which User a
     * given ID resolves to.
     */
    private final UserMgr userMgr = mock(UserMgr.class);

    private final UpdateOrderBOBuyer pipelet = new UpdateOrderBOBuyer();

    @BeforeEach
    void injectUserMgr()
    {
        // The mock is registered before the members are injected, so that the injection can find
        // it.
        NamingMgr.register(UserMgr.class, userMgr);
        NamingMgr.injectMembers(pipelet);
    }

    @AfterEach
    void clearHost()
    {
        // Clears the registrations so that this mock does not carry over into other tests.
        NamingMgr.clear();
    }

    /**
     * Returns a business object mock whose getID gives the passed ID. The pipelet resolves users
     * by this ID, so it must match the string stubbed on resolveUserFromID.
     */
    private static <T extends BusinessObject> T bo(Class<T> type, String id)
    {
        T bo = mock(type);
        when(bo.getID()).thenReturn(id);
        return bo;
    }

    @SuppressWarnings("unchecked")
    private static PipelineDictionary dict(Order order, UserBO user, CustomerBO customer)
    {
        // The Order is reachable only through this chain:
        // OrderBO.getExtension(PersistentObjectBOExtension.class).getPersistentObject().
        PersistentObjectBOExtension<Order> persistent = mock(PersistentObjectBOExtension.class);
        when(persistent.getPersistentObject()).thenReturn(order);
        OrderBO orderBO = mock(OrderBO.class);
        when(orderBO.getExtension(PersistentObjectBOExtension.class)).thenReturn(persistent);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("OrderBO", orderBO);
        dict.put("UserBO", user);
        // When no customer is passed, the CustomerBO key is left out of the dictionary, so the
        // pipelet sees no entry at all for it.
        if (customer != null)
        {
            dict.put("CustomerBO", customer);
        }
        return dict;
    }

    @Test
    void ordersGetTheResolvedUserAndTheGivenCustomer() throws Exception
    {
        User anna = mock(User.class);
        User ben = mock(User.class);
        when(userMgr.resolveUserFromID("anna")).thenReturn(anna);
        when(userMgr.resolveUserFromID("ben")).thenReturn(ben);
        Order first = mock(Order.class);
        Order second = mock(Order.class);

        // In the first run "anna" resolves to the anna mock and the customer "c1" is given. In the
        // second run "ben" is resolved and the customer entry is absent.
        assertEquals(UpdateOrderBOBuyer.PIPELET_NEXT,
                        pipelet.execute(dict(first, bo(UserBO.class, "anna"), bo(CustomerBO.class, "c1"))));
        assertEquals(UpdateOrderBOBuyer.PIPELET_NEXT, pipelet.execute(dict(second, bo(UserBO.class, "ben"), null)));

        verify(first).setUser(anna);
        verify(first).setCustomerID("c1");
        verify(second).setUser(ben);
        // The any() matcher covers every argument, so the order without a customer must not get
        // any customer ID written at all.
        verify(second, never()).setCustomerID(any());
    }

    @Test
    void missingUserFails()
    {
        Order order = mock(Order.class);

        // A null UserBO makes execute throw NoSuchElementException, and the verify below shows the
        // order is left without a user.
        assertThrows(NoSuchElementException.class, () -> pipelet.execute(dict(order, null, null)));
        verify(order, never()).setUser(any());
    }
}
