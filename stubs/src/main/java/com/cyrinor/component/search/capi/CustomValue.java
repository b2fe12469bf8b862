// Stand-in for the host platform's custom value of a search index configuration or attribute: one value or a list of values.
package com.cyrinor.component.search.capi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CustomValue
{
    private final List<String> values = new ArrayList<String>();

    private boolean multiple;

    /**
     * @param value a single value (String), or several values as Iterator or Collection of Strings
     */
    public CustomValue(Object value)
    {
        if (value instanceof Iterator)
        {
            multiple = true;
            for (Iterator<?> it = (Iterator<?>)value; it.hasNext();)
            {
                values.add(String.valueOf(it.next()));
            }
        }
        else if (value instanceof Collection)
        {
            multiple = true;
            for (Object v : (Collection<?>)value)
            {
                values.add(String.valueOf(v));
            }
        }
        else if (value != null)
        {
            values.add(String.valueOf(value));
        }
    }

    /**
     * @return the single value as String, or the values as Iterator once the custom value holds a list
     */
    public Object getValue()
    {
        if (multiple)
        {
            return new ArrayList<String>(values).iterator();
        }
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * Adds a value; the custom value holds a list from then on.
     *
     * @param value the value to add
     * @param unique whether a value that is already there is left out
     */
    public void addValue(String value, boolean unique)
    {
        multiple = true;
        if (unique && values.contains(value))
        {
            return;
        }
        values.add(value);
    }
}
