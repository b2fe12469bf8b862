// Stand-in for the host platform's business-object extension.
package com.cyrinor.beehive.businessobject.capi;

public interface BusinessObjectExtension<T>
{
}
