// Stand-in for the host platform's base of business-object extension factories.
package com.cyrinor.beehive.businessobject.capi;

public abstract class AbstractBusinessObjectExtensionFactory<T>
{
    public abstract BusinessObjectExtension<T> createExtension(T object);

    public abstract Class<T> getExtendedType();

    /**
     * @return whether the object is of the extended type
     */
    public boolean isApplicable(BusinessObject object)
    {
        return getExtendedType().isInstance(object);
    }
}
