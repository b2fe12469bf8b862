/*
 * Creates or updates the RenderingInfo of a required StorefrontEditingContext from an optional
 * context date, insecure URL and secure URL. An existing instance is changed only for inputs that
 * are present. Without one, a new instance is built from all three inputs, nulls included, and
 * attached to the context.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.rendering.RenderingInfo;
import com.cyrinor.component.pmc.capi.rendering.StorefrontEditingContext;

import java.util.Date;

/**
 * Generates and put RenderingInfo object into StorefrontEditingContext
 * 
 */
public class UpdateRenderingInfo extends Pipelet
{

    public static final String DN_CONTEXTDATE = "ContextDate";
    public static final String DN_INSECURE_URL = "InsecureURL";
    public static final String DN_SECURE_URL = "SecureURL";
    public static final String DN_STOREFRONT_EDITING_CONTEXT = "StorefrontEditingContext";

    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {

        // Read with get and checked by hand, so a missing context raises PipeletExecutionException
        // with the key in its message.
        StorefrontEditingContext storefrontEditingContext = (StorefrontEditingContext) dict.get(DN_STOREFRONT_EDITING_CONTEXT);
        if (null == storefrontEditingContext)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter '" + DN_STOREFRONT_EDITING_CONTEXT + "' not available in pipeline dictionary.");
        }

        // All three inputs are optional and may be null.
        String secureURL = (String) dict.get(DN_SECURE_URL);
        String insecureURL = (String) dict.get(DN_INSECURE_URL);
        Date contextDate = (Date) dict.get(DN_CONTEXTDATE);

        /* Update existing RenderingInfo instance */
        RenderingInfo renderingInfo = null;
        // In the update branch, null inputs keep the old values, so this pipelet cannot clear a
        // field. For example, an existing date D1 with URL inputs only for SecureURL S2 keeps D1
        // and the old insecure URL and sets S2. In the create branch, nulls are passed to the
        // constructor as they are.
        if (storefrontEditingContext.getRenderingInfo() != null)
        {
            renderingInfo = storefrontEditingContext.getRenderingInfo();

            if (contextDate != null)
            {
                renderingInfo.setContextDate(contextDate);
            }
            if (insecureURL != null)
            {
                renderingInfo.setInsecureURL(insecureURL);
            }
            if (secureURL != null)
            {
                renderingInfo.setSecureURL(secureURL);
            }
        }
        else
        {
            /*
             * Create a new RenderingInfo instance
             */
            renderingInfo = new RenderingInfo(contextDate, insecureURL, secureURL);
        }
        // For an existing instance this sets the same object again; for a new one it is what
        // attaches it to the context.
        storefrontEditingContext.setRenderingInfo(renderingInfo);

        return PIPELET_NEXT;
    }
}
