// Stand-in for the host platform's template engine.
package com.cyrinor.beehive.core.capi.template;

import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;

import java.io.IOException;

import javax.servlet.ServletException;

public interface TemplateMgr
{
    void executeTemplate(TemplateIdentifier template, ServletRequest request, ServletResponse response,
                    TemplateExecutionConfig config) throws IOException, ServletException;
}
