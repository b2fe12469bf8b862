// Stand-in for the host platform's base of business-object extension factories.
package com.cyrinor.beehive.businessobject.capi;

public abstract class AbstractBusinessObjectExtensionFactory<T extends BusinessObject> implements BusinessObjectExtensionFactory<T>
{
    @Override
    public abstract BusinessObjectExtension<T> createExtension(T object);

    @Override
    public abstract Class<T> getExtendedType();

    /**
     * @return whether the object is of the extended type
     */
    @Override
    public boolean isApplicable(BusinessObject object)
    {
        return getExtendedType().isInstance(object);
    }
}
