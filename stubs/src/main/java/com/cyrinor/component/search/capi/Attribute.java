// Stand-in for the host platform's attribute of a search index configuration: name, texts, data provider and custom values.
package com.cyrinor.component.search.capi;

import java.util.LinkedHashMap;
import java.util.Map;

public class Attribute
{
    private String name;

    private String displayName;

    private String description;

    private final String dataProviderName;

    private final boolean standard;

    private final Map<String, CustomValue> customValues = new LinkedHashMap<String, CustomValue>();

    public Attribute(String name, String dataProviderName, boolean standard)
    {
        this.name = name;
        this.dataProviderName = dataProviderName;
        this.standard = standard;
    }

    /**
     * @return a new attribute with the name, texts, data provider, kind and custom values of the template
     */
    public Attribute newInstance(Attribute template)
    {
        Attribute copy = new Attribute(template.name, template.dataProviderName, template.standard);
        copy.displayName = template.displayName;
        copy.description = template.description;
        for (Map.Entry<String, CustomValue> entry : template.customValues.entrySet())
        {
            copy.customValues.put(entry.getKey(), new CustomValue(entry.getValue().getValue()));
        }
        return copy;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDataProviderName()
    {
        return dataProviderName;
    }

    public boolean isStandard()
    {
        return standard;
    }

    public CustomValue getCustomValue(String name)
    {
        return customValues.get(name);
    }

    /**
     * Sets a custom value (a String, or an Iterator of Strings); null removes it.
     */
    public void setCustomValue(String name, Object value)
    {
        if (value == null)
        {
            customValues.remove(name);
        }
        else
        {
            customValues.put(name, new CustomValue(value));
        }
    }

    /**
     * @return the value of the named custom value, or null
     */
    public Object get(String name)
    {
        CustomValue customValue = customValues.get(name);
        return customValue == null ? null : customValue.getValue();
    }
}
