/*
 * Exposes, for an ApplicationBO, the StorefrontEditingContext stored in the current session. The
 * constructor reads the context from the session once and caches it. getStorefrontEditingContext
 * returns that cached reference, so later changes to the session entry are not seen by an existing
 * extension.
 */
package com.cyrinor.sellside.preview.internal.sfe;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.rendering.StorefrontEditingContext;
import com.cyrinor.sellside.preview.capi.sfe.ApplicationBOStorefrontEditingExtension;

/**
 * Default Implementation of {@link ApplicationBOStorefrontEditingExtension}.
 */
public class ApplicationBOStorefrontEditingExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO> implements ApplicationBOStorefrontEditingExtension
{
    private final StorefrontEditingContext sfeContext;

    /**
     * Session key of the storefront editing context.
     */
    public static final String SN_STOREFRONT_EDITING_CONTEXT = "T_StorefrontEditingContext";

    /**
     * Constructor.
     *
     * @param  extensionID     ID of the extension.
     * @param  extendedObject  extended object
     */
    public ApplicationBOStorefrontEditingExtensionImpl(String extensionID, ApplicationBO extendedObject)
    {
        super(extensionID, extendedObject);

        // Nothing is null-checked here: with no current request or session this throws a
        // NullPointerException, which is why the factory checks both first. A missing session
        // entry leaves sfeContext null, and an entry of another type fails the cast with a
        // ClassCastException.
        Session session = Request.getCurrent().getSession();
        sfeContext = (StorefrontEditingContext)session.getObject(SN_STOREFRONT_EDITING_CONTEXT);
    }

    @Override
    public StorefrontEditingContext getStorefrontEditingContext()
    {
        return sfeContext;
    }

}
