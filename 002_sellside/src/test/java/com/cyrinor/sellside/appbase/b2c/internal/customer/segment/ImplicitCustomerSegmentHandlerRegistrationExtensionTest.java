/*
 * Checks which implicit customer segments a customer belongs to, decided from the segment ID
 * alone, using mocked segments.
 */
package com.cyrinor.sellside.appbase.b2c.internal.customer.segment;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;

import org.junit.jupiter.api.Test;

class ImplicitCustomerSegmentHandlerRegistrationExtensionTest
{
    /**
     * Only the ID is stubbed, so the handler's answers here can depend on nothing else of the
     * segment.
     */
    private static CustomerSegmentBO segment(String id)
    {
        CustomerSegmentBO segment = mock(CustomerSegmentBO.class);
        when(segment.getID()).thenReturn(id);
        return segment;
    }

    @Test
    void registeredSegmentHoldsCustomersAndUnregisteredSegmentHoldsAnonymousOnes()
    {
        ImplicitCustomerSegmentHandlerRegistrationExtension handler = new ImplicitCustomerSegmentHandlerRegistrationExtension();
        CustomerBO customer = mock(CustomerBO.class);

        // A non-null customer belongs to "IG_RegisteredUsers", and a null one, meaning no
        // customer, to "IG_UnregisteredUsers". Each is excluded from the other segment, and any
        // other ID, such as "IG_Other", holds neither.
        assertTrue(handler.isCustomerAssigned(customer, segment("IG_RegisteredUsers")));
        assertFalse(handler.isCustomerAssigned(null, segment("IG_RegisteredUsers")));
        assertTrue(handler.isCustomerAssigned(null, segment("IG_UnregisteredUsers")));
        assertFalse(handler.isCustomerAssigned(customer, segment("IG_UnregisteredUsers")));
        assertFalse(handler.isCustomerAssigned(customer, segment("IG_Other")));
        assertFalse(handler.isCustomerAssigned(null, segment("IG_Other")));
    }
}
