// Stand-in for the host platform's repository of business objects, identified by its repository ID.
package com.cyrinor.beehive.businessobject.capi;

public interface BusinessObjectRepository
{
    String getRepositoryID();
}
