// Stand-in for the host platform's rendered element: its render id, the rendered object and its context data.
package com.cyrinor.component.pmc.capi.rendering;

import java.util.HashMap;
import java.util.Map;

public class RenderEntity<T>
{
    private final String id;

    private final T renderObject;

    private final Map<String, Object> contextData;

    public RenderEntity(String id, T renderObject, Map<String, Object> contextData)
    {
        this.id = id;
        this.renderObject = renderObject;
        this.contextData = contextData != null ? new HashMap<>(contextData) : new HashMap<>();
    }

    public String getId()
    {
        return id;
    }

    public T getRenderObject()
    {
        return renderObject;
    }

    @SuppressWarnings("unchecked")
    public <V> V getContextData(String key)
    {
        return (V)contextData.get(key);
    }

    public void setContextData(String key, Object value)
    {
        contextData.put(key, value);
    }
}
