// Stand-in for the host platform's splitter of strings at a separator into at most a given number of parts.
package com.cyrinor.component.foundation.capi.common;

import java.util.regex.Pattern;

public class StringSplitter
{
    private final String separator;

    private final int limit;

    public StringSplitter(String separator, int limit)
    {
        this.separator = separator;
        this.limit = limit;
    }

    /**
     * @return the first part of the string
     */
    public String getBegin(String value)
    {
        return value == null ? null : split(value)[0];
    }

    /**
     * @return the last part of the string, or null if there is no separator in it
     */
    public String getEnd(String value)
    {
        if (value == null)
        {
            return null;
        }
        String[] parts = split(value);
        return parts.length > 1 ? parts[parts.length - 1] : null;
    }

    private String[] split(String value)
    {
        return value.split(Pattern.quote(separator), limit);
    }
}
