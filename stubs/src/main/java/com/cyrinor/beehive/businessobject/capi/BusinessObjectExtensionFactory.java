// Stand-in for the host platform's factory of business-object extensions.
package com.cyrinor.beehive.businessobject.capi;

public interface BusinessObjectExtensionFactory<T extends BusinessObject>
{
    BusinessObjectExtension<T> createExtension(T object);

    Class<T> getExtendedType();

    boolean isApplicable(BusinessObject object);
}
