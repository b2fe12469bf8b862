// Stand-in for the host platform's URL parameters: names with their values, in the order added.
package com.cyrinor.beehive.core.capi.url;

import java.util.ArrayList;
import java.util.List;

public class Parameters
{
    private final List<String[]> parameters = new ArrayList<>();

    public void addParameter(String name, String value)
    {
        parameters.add(new String[] { name, value });
    }
}
