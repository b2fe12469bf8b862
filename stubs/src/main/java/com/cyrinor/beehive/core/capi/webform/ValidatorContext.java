// Stand-in for the host platform's context of a web-form validator.
package com.cyrinor.beehive.core.capi.webform;

import java.util.Map;

public class ValidatorContext extends Context
{
    public ValidatorContext(ContextTarget target, Map<String, String> params)
    {
        super(target, params);
    }

    public ValidatorContext(Form form, ContextTarget target, Map<String, String> params)
    {
        super(form, target, params);
    }
}
