// Stand-in for the host platform's compiled template: its dictionary, its request and the includes it processes.
// The execution config of the template running on the current thread is set by the host (or a test).
package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;

import java.util.Map;

import javax.servlet.ServletException;

public abstract class AbstractTemplate
{
    private static final ThreadLocal<TemplateExecutionConfig> CURRENT_CONFIG = new ThreadLocal<>();

    public static TemplateExecutionConfig getTemplateExecutionConfig()
    {
        return CURRENT_CONFIG.get();
    }

    public static void setTemplateExecutionConfig(TemplateExecutionConfig config)
    {
        CURRENT_CONFIG.set(config);
    }

    public abstract PipelineDictionary getPipelineDictionary();

    public abstract Request getRequest();

    public abstract void processRemoteIncludeAutomatic(ServletResponse response, String url, String header, String cached,
                    Map<String, Object> dictionaryProperties);

    public abstract void processLocalIncludeByServer(ServletResponse response, String templateName, String header,
                    Map<String, Object> dictionaryProperties) throws ServletException;
}
