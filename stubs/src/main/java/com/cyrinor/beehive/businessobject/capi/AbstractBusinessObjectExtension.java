// Stand-in for the host platform's base of business-object extensions: keeps the extended object.
package com.cyrinor.beehive.businessobject.capi;

public abstract class AbstractBusinessObjectExtension<T> implements BusinessObjectExtension<T>
{
    private final T extendedObject;

    protected AbstractBusinessObjectExtension(String extensionID, T extendedObject)
    {
        this.extendedObject = extendedObject;
    }

    public T getExtendedObject()
    {
        return extendedObject;
    }
}
