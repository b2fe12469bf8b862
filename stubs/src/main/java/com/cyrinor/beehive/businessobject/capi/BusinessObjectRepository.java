// Stand-in for the host platform's repository of business objects.
package com.cyrinor.beehive.businessobject.capi;

public interface BusinessObjectRepository
{
}
