package com.cyrinor.sellside.storefront.base.internal.pipeline;

import com.google.common.base.Strings;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.sellside.storefront.base.capi.pipeline.ResponseHeaderConfigurator;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.ServletRequest;

/**
 * Default ResponseHeaderConfigurator<br>
 * 
 * Override the service by creating an own implementation of {@link ResponseHeaderConfigurator} and registering
 * this implementation in a naming module
 */
public class FrameOptionsResponseHeaderConfigurator implements ResponseHeaderConfigurator
{
    /**
     * Configuration value for the X-Frame-Options response header, which allows frame rendering of the site.
     */
    public static final String ALLOW = "ALLOW";

    public static final String CYRINOR_RESPONSE_FRAME_OPTIONS = "cyrinor.response.frameOptions";

    /**
     * X-Frame-Options response header value used if not set in the application configuration; allows
     * frame-rendering of the site only for the same origin
     */
    public static final String defaultHeaderValue = "SAMEORIGIN";


    @Inject
    private CurrentApplicationBOProvider applicationBOProvider;

    /* Configure the frame options response header */
    @Override
    public Map<String, String> getResponseHeader(ServletRequest request)
    {
        final ApplicationBO applicationBO = applicationBOProvider.get();

        final String headerAppConfig = applicationBO.getConfiguration().getString(CYRINOR_RESPONSE_FRAME_OPTIONS);

        final Map<String, String> result = new HashMap<>();

        if (!ALLOW.equals(headerAppConfig))
        {
            // other values except same-origin are UA specific! So it's better to use a CSP header
            // to do this by specifying frame-ancestors
            result.put("X-Frame-Options", Strings.isNullOrEmpty(headerAppConfig) ? defaultHeaderValue : headerAppConfig);
        }

        return result;
    }
}
