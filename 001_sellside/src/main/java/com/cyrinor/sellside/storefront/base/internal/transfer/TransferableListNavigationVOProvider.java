/*
 * Registers ListNavigationVO with the transfer mechanism. It accepts instances and subtypes, wraps
 * them in ListNavigationVOObjectWrapper for serialization, and rebuilds them from serialized
 * strings through that wrapper.
 */
package com.cyrinor.sellside.storefront.base.internal.transfer;

import com.cyrinor.component.pmc.capi.transfer.TransferableObject;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectProvider;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVO;

public class TransferableListNavigationVOProvider implements TransferableObjectProvider
{
    @Override
    public int getPriority()
    {
        return -200;
    }

    @Override
    public boolean isObjectSupported(Object obj)
    {
        return obj instanceof ListNavigationVO;
    }

    @Override
    public boolean isClassSupported(Class<?> clazz)
    {
        // isAssignableFrom accepts ListNavigationVO and any type that extends or implements it.
        return ListNavigationVO.class.isAssignableFrom(clazz);
    }

    @Override
    public TransferableObject getTransferableObject(Object obj)
    {
        // Passing an object that is not a ListNavigationVO throws a ClassCastException.
        return new ListNavigationVOObjectWrapper((ListNavigationVO)obj);
    }

    @Override
    public Object getDeserializedObject(String serializedObject)
    {
        return ListNavigationVOObjectWrapper.deserialized(serializedObject).getAsObject();
    }
}
