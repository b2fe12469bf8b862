// Stand-in for the host platform's context of a web-form formatter.
package com.cyrinor.beehive.core.capi.webform;

import java.util.Map;

public class FormatterContext extends Context
{
    public FormatterContext(ContextTarget target, Map<String, String> params)
    {
        super(target, params);
    }
}
