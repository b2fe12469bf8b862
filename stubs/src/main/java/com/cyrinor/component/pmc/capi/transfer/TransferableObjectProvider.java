// Stand-in for the host platform's provider that makes objects of some classes transferable, with a priority.
package com.cyrinor.component.pmc.capi.transfer;

public interface TransferableObjectProvider
{
    int getPriority();

    boolean isObjectSupported(Object obj);

    boolean isClassSupported(Class<?> clazz);

    TransferableObject getTransferableObject(Object obj);

    Object getDeserializedObject(String serializedObject);
}
