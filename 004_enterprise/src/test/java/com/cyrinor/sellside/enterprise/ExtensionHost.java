package com.cyrinor.sellside.enterprise;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the host's business-object engine for the tests: the extensions of a business object are made by the
 * extension factories the cartridge's configuration would register, under the extension's ID and interface.
 */
public class ExtensionHost extends BusinessObjectEngine
{
    /**
     * Keys are either extension ID strings or Class objects. A String never equals a Class, so
     * both kinds share one map.
     */
    private final Map<Object, List<BusinessObjectExtensionFactory<?>>> factories = new HashMap<>();

    public final BusinessObjectContext context = mock(BusinessObjectContext.class);

    public ExtensionHost()
    {
        // Code that reaches the engine through a served object's context lands back in this host
        // and its factories.
        when(context.getEngine()).thenReturn(this);
    }

    /**
     * Registers the factory under the extension's ID and types; the first applicable factory of a key makes the
     * extension.
     */
    public ExtensionHost register(String extensionID, Class<?> extensionType, BusinessObjectExtensionFactory<?> factory,
                    Class<?>... moreTypes)
    {
        // The factory is listed under its ID, its main type and every extra type. Within a key,
        // registration order decides which applicable factory wins.
        factories.computeIfAbsent(extensionID, key -> new ArrayList<>()).add(factory);
        factories.computeIfAbsent(extensionType, key -> new ArrayList<>()).add(factory);
        for (Class<?> type : moreTypes)
        {
            factories.computeIfAbsent(type, key -> new ArrayList<>()).add(factory);
        }
        return this;
    }

    /**
     * Lets the (mocked) business object take its extensions and context from this engine.
     */
    @SuppressWarnings("unchecked")
    public <B extends BusinessObject> B serve(B object)
    {
        when(object.getContext()).thenReturn(context);
        // Both getExtension overloads of the mock are routed here. any(Class) and anyString keep
        // the two stubbings apart.
        when(object.getExtension(any(Class.class))).thenAnswer(call -> getExtension(object, (Class<Object>)call.getArgument(0)));
        when(object.getExtension(anyString())).thenAnswer(call -> getExtension(object, call.<String>getArgument(0)));
        return object;
    }

    @Override
    public <T> T getExtension(BusinessObject object, Class<T> extensionType)
    {
        // A factory that makes an object of another type gives a ClassCastException here.
        return extensionType.cast(create(object, extensionType));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getExtension(BusinessObject object, String extensionID)
    {
        return (T)create(object, extensionID);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Object create(BusinessObject object, Object key)
    {
        // No factory for the key, or none applicable to the object, yields null.
        for (BusinessObjectExtensionFactory factory : factories.getOrDefault(key, Collections.emptyList()))
        {
            if (factory.isApplicable(object))
            {
                return factory.createExtension(object);
            }
        }
        return null;
    }
}
