// Stand-in for the host platform's identifier of a template: its name and, where given, its language.
package com.cyrinor.beehive.core.capi.template;

public class TemplateIdentifier
{
    private final String templateName;

    private final String language;

    public TemplateIdentifier(String templateName)
    {
        this(templateName, null);
    }

    public TemplateIdentifier(String templateName, String language)
    {
        this.templateName = templateName;
        this.language = language;
    }

    /**
     * @return the language the template is bound to, or null
     */
    public String getLanguage()
    {
        return language;
    }
}
