/*
 * Decides membership in two built-in customer segments by whether a customer object is given at
 * all: a non-null customer belongs to the registered-users segment, a null one to the
 * unregistered-users segment.
 */
package com.cyrinor.sellside.appbase.b2c.internal.customer.segment;

import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;
import com.cyrinor.component.customer.orm.capi.ImplicitCustomerSegmentHandler;

import javax.inject.Singleton;

/**
 * The implicit handler for implicit customer segments provided by the foundation.
 */
@Singleton
public class ImplicitCustomerSegmentHandlerRegistrationExtension implements ImplicitCustomerSegmentHandler
{
    private static final String REGISTERED = "IG_RegisteredUsers";
    private static final String UNREGISTERED = "IG_UnregisteredUsers";


    public boolean isCustomerAssigned(final CustomerBO customer, final CustomerSegmentBO customerSegment)
    {
        final String id = customerSegment.getID();
        // Since && binds tighter than ||, each segment ID is paired with its own null check, and
        // any other segment ID yields false.
        return REGISTERED.equals(id) && (customer != null) || UNREGISTERED.equals(id) && (customer == null);
    }

}
