// Stand-in for the host platform's manager that serializes objects through the registered transferable providers.
package com.cyrinor.component.pmc.capi.transfer;

public interface TransferableObjectMgr
{
    /**
     * @return the string form of the object, made by the provider supporting it
     */
    String getObjectSerialized(Object obj);

    /**
     * @return the object of the given class restored from its string form
     */
    Object getDeserializedObject(Class<?> clazz, String serialized);
}
