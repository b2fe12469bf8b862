// Stand-in for the host platform's base of business-object extensions: keeps its ID and the extended object.
package com.cyrinor.beehive.businessobject.capi;

public abstract class AbstractBusinessObjectExtension<T extends BusinessObject> implements BusinessObjectExtension<T>
{
    private final String extensionID;

    private final BusinessObject extendedObject;

    protected AbstractBusinessObjectExtension(String extensionID, BusinessObject extendedObject)
    {
        this.extensionID = extensionID;
        this.extendedObject = extendedObject;
    }

    @Override
    public String getExtensionID()
    {
        return extensionID;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getExtendedObject()
    {
        return (T)extendedObject;
    }

    /**
     * @return the context of the extended object
     */
    @Override
    public BusinessObjectContext getContext()
    {
        return extendedObject.getContext();
    }
}
