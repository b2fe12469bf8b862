// Stand-in for the host platform's listener of business-object invalidation.
package com.cyrinor.beehive.businessobject.capi;

public interface BusinessObjectInvalidationListener
{
    void objectInvalid(BusinessObject source);
}
