// Stand-in for the host platform's set of URL parameters.
package com.cyrinor.beehive.core.internal.url;

import java.util.ArrayList;
import java.util.List;

public class URLParameterSet
{
    private final List<URLParameter> parameters = new ArrayList<>();

    public void addURLParameter(String name, String value)
    {
        parameters.add(new URLParameter(name, value));
    }
}
