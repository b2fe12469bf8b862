// Stand-in for the host platform's configuration of a search index: its locale, attributes and custom values.
package com.cyrinor.component.search.capi;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchIndexConfiguration
{
    private final LocaleInformation locale;

    private final List<Attribute> attributes = new ArrayList<Attribute>();

    private final Map<String, CustomValue> customValues = new LinkedHashMap<String, CustomValue>();

    public SearchIndexConfiguration(LocaleInformation locale)
    {
        this.locale = locale;
    }

    public LocaleInformation getLocale()
    {
        return locale;
    }

    public Attribute getAttributeByName(String name)
    {
        for (Attribute attribute : attributes)
        {
            if (name != null && name.equals(attribute.getName()))
            {
                return attribute;
            }
        }
        return null;
    }

    public void addToAttributes(Attribute attribute)
    {
        attributes.add(attribute);
    }

    public void removeFromAttributes(Attribute attribute)
    {
        attributes.remove(attribute);
    }

    public Iterator<Attribute> createAttributesIterator()
    {
        return new ArrayList<Attribute>(attributes).iterator();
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
}
