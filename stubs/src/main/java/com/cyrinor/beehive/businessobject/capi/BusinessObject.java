// Stand-in for the host platform's business object: its ID, its context and the extensions registered for it.
package com.cyrinor.beehive.businessobject.capi;

public interface BusinessObject
{
    String getID();

    BusinessObjectContext getContext();

    <T> T getExtension(Class<T> extensionType);

    <T> T getExtension(String extensionID);
}
