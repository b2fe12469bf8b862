// Stand-in for the host platform's web-form context: the form, the target and the parameters configured for it.
package com.cyrinor.beehive.core.capi.webform;

import java.util.Map;

public class Context
{
    private final Form form;

    private ContextTarget target;

    private final Map<String, String> params;

    public Context(ContextTarget target, Map<String, String> params)
    {
        this(null, target, params);
    }

    public Context(Form form, ContextTarget target, Map<String, String> params)
    {
        this.form = form;
        this.target = target;
        this.params = params;
    }

    public ContextTarget getTarget()
    {
        return target;
    }

    public void setTarget(ContextTarget target)
    {
        this.target = target;
    }

    public Map<String, String> getParams()
    {
        return params;
    }

    /**
     * @return the form given to the context, else the form of the target
     */
    public Form getForm()
    {
        return form != null || target == null ? form : target.getForm();
    }
}
