// Stand-in for the host platform's listener of the changes of business objects of type T.
package com.cyrinor.beehive.businessobject.capi;

public interface BusinessObjectListener<T>
{
}
