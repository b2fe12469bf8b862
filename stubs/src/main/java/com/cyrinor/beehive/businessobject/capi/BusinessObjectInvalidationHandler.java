// Stand-in for the host platform's invalidation handler: tells its listeners that a business object changed.
package com.cyrinor.beehive.businessobject.capi;

import java.util.ArrayList;
import java.util.List;

public class BusinessObjectInvalidationHandler
{
    private final List<BusinessObjectInvalidationListener> listeners = new ArrayList<>();

    public void addInvalidationListener(BusinessObjectInvalidationListener listener)
    {
        listeners.add(listener);
    }

    public void invalidate(BusinessObject source)
    {
        for (BusinessObjectInvalidationListener listener : new ArrayList<>(listeners))
        {
            listener.objectInvalid(source);
        }
    }
}
