// Stand-in for the host platform's pipeline dictionary implementation: a plain hash map.
package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashMap;
import java.util.NoSuchElementException;

public class PipelineDictionaryImpl extends HashMap<String, Object> implements PipelineDictionary
{
    private static final long serialVersionUID = 1L;

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String key)
    {
        return (T)super.get(key);
    }

    @Override
    public <T> T getOptional(String key)
    {
        return get(key);
    }

    @Override
    public <T> T getOptional(String key, T defaultValue)
    {
        T value = get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public <T> T getRequired(String key)
    {
        T value = get(key);
        if (value == null)
        {
            throw new NoSuchElementException("Required pipeline dictionary entry '" + key + "' is missing.");
        }
        return value;
    }
}
