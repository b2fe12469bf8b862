package com.cyrinor.sellside.appbase.b2c.internal;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the host's extension registry in the tests: the extension of a business object is the one the first
 * factory registered for the asked type or ID and applicable to the object creates, as the platform's configuration would register the factories.
 */
public class TestEngine extends BusinessObjectEngine
{
    /**
     * Keyed by extension class or by extension ID string; each key keeps its factories in
     * registration order.
     */
    private final Map<Object, List<BusinessObjectExtensionFactory<?>>> factories = new HashMap<>();

    /**
     * Registers the factory under the extension types and IDs it is asked for by.
     */
    public TestEngine with(BusinessObjectExtensionFactory<?> factory, Object... keys)
    {
        for (Object key : keys)
        {
            // A factory can be registered under several keys. A later factory for the same key
            // only comes into play for objects the earlier ones are not applicable to.
            factories.computeIfAbsent(key, k -> new ArrayList<>()).add(factory);
        }
        return this;
    }

    /**
     * @return a context of this engine
     */
    public BusinessObjectContext context()
    {
        BusinessObjectContext context = mock(BusinessObjectContext.class);
        when(context.getEngine()).thenReturn(this);
        return context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getExtension(BusinessObject object, Class<T> extensionType)
    {
        // The cast is unchecked, so a factory producing the wrong type fails only where the caller
        // uses the result.
        return (T)create(object, extensionType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getExtension(BusinessObject object, String extensionID)
    {
        return (T)create(object, extensionID);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object create(BusinessObject object, Object key)
    {
        // An unregistered key yields an empty list and so a null extension, not an error.
        for (BusinessObjectExtensionFactory factory : factories.getOrDefault(key, new ArrayList<>()))
        {
            if (factory.isApplicable(object))
            {
                return factory.createExtension(object);
            }
        }
        return null;
    }
}
