// Stand-in for the host platform's URL composition inside templates: it gives the running template's execution config.
package com.cyrinor.beehive.core.internal.template;

public final class TemplateURLComposition
{
    private TemplateURLComposition()
    {
    }

    public static TemplateExecutionConfig getTemplateExecutionConfig()
    {
        return AbstractTemplate.getTemplateExecutionConfig();
    }
}
