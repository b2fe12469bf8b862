// Stand-in for the host platform's pipeline dictionary implementation: a plain hash map plus the form values.
package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Keeps dictionary entries in the inherited raw HashMap and form values in an insertion-ordered
 * map of string arrays. getRequired throws NoSuchElementException when an entry is missing or
 * null, and setFormValue replaces any earlier values with a single-element array.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PipelineDictionaryImpl extends HashMap implements PipelineDictionary
{
    private static final long serialVersionUID = 1L;

    private final Map<String, String[]> formValues = new LinkedHashMap<>();

    private TemplateIdentifier template;

    @Override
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

    @Override
    public String getFormValue(String name)
    {
        String[] values = formValues.get(name);
        return values == null || values.length == 0 ? null : values[0];
    }

    @Override
    public String[] getFormValues(String name)
    {
        return formValues.get(name);
    }

    @Override
    public void setFormValue(String name, String value)
    {
        formValues.put(name, new String[] { value });
    }

    @Override
    public void removeFormValues(String name)
    {
        formValues.remove(name);
    }

    @Override
    public Iterator<String> createFormPrefixedKeyIterator(String prefix)
    {
        List<String> names = new ArrayList<>();
        for (String name : formValues.keySet())
        {
            if (name.startsWith(prefix))
            {
                names.add(name);
            }
        }
        return names.iterator();
    }

    @Override
    public void addFormValuesToHashtable(Hashtable<String, Object> table)
    {
        formValues.forEach((name, values) -> table.put(name, values.length == 1 ? values[0] : values));
    }

    @Override
    public void addDictValuesToHashtable(Hashtable<String, Object> table)
    {
        ((Map<Object, Object>)this).forEach((key, value) ->
        {
            if (key != null && value != null)
            {
                table.put(key.toString(), value);
            }
        });
    }

    @Override
    public void setTemplate(TemplateIdentifier template)
    {
        this.template = template;
    }
}
