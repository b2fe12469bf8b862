// Stand-in for the host platform's web-form context: the target and the parameters configured for it.
package com.cyrinor.beehive.core.capi.webform;

import java.util.Map;

public class Context
{
    private final ContextTarget target;

    private final Map<String, String> params;

    public Context(ContextTarget target, Map<String, String> params)
    {
        this.target = target;
        this.params = params;
    }

    public ContextTarget getTarget()
    {
        return target;
    }

    public Map<String, String> getParams()
    {
        return params;
    }
}
