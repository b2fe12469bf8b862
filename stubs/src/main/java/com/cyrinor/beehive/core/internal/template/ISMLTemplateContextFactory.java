// Stand-in for the host platform's factory of ISML template contexts.
package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.isml.capi.ISMLTemplateContext;

import javax.servlet.ServletContext;

/**
 * Builds the ISML template context of one request.
 */
public interface ISMLTemplateContextFactory
{
    ISMLTemplateContext create(AppContext appContext, ServletRequest request, ServletResponse response,
                    ServletContext servletContext);
}
