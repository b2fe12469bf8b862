// Stand-in for the host platform's configuration of one template execution: the stack of pipeline dictionaries
// the template works on and the URL composer it uses.
package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.url.URLComposer;

import java.util.ArrayDeque;
import java.util.Deque;

public class TemplateExecutionConfig
{
    private final String templateName;

    private final Deque<PipelineDictionary> dictionaries = new ArrayDeque<>();

    private URLComposer urlComposer;

    /**
     * @param includeMode whether the template is included into another one (the host's engine reads it)
     */
    public TemplateExecutionConfig(boolean includeMode)
    {
        this(includeMode, null);
    }

    public TemplateExecutionConfig(boolean includeMode, String templateName)
    {
        // This stub drops includeMode.
        this.templateName = templateName;
    }

    public String getTemplateName()
    {
        return templateName;
    }

    public URLComposer getURLComposer()
    {
        return urlComposer;
    }

    public void setURLComposer(URLComposer urlComposer)
    {
        this.urlComposer = urlComposer;
    }

    /**
     * @return the dictionary on top of the stack, or null
     */
    public PipelineDictionary getPipelineDictionary()
    {
        return dictionaries.peek();
    }

    public void pushPipelineDictionary(PipelineDictionary dictionary)
    {
        dictionaries.push(dictionary);
    }

    public PipelineDictionary popPipelineDictionary()
    {
        return dictionaries.pop();
    }
}
