/*
 * Provides an attribute context that is always empty: the map view has no entries, and typed
 * lookups return null for every key.
 */
package com.cyrinor.sellside.preview.internal;

import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * This implementation doesn't have anything to context.
 */
public class EmptyPreviewConfigurationAttributeContext extends AbstractMap<String, Object>
                implements PreviewConfigurationAttributeContext
{
    @Override
    public <T> T get(String key, Class<T> type) throws ClassCastException
    {
        // Returns null without consulting the map, so the declared ClassCastException never
        // arises.
        return null;
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet()
    {
        return Collections.emptySet();
    }

}
