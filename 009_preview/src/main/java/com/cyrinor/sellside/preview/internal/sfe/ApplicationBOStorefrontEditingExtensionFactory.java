/*
 * Decides whether an ApplicationBO gets the storefront-editing extension, and builds that
 * extension. isApplicable returns true only when four checks all pass: the base check, a current
 * request exists, that request has a session, and the session holds an object under
 * ApplicationBOStorefrontEditingExtensionImpl.SN_STOREFRONT_EDITING_CONTEXT. createExtension then
 * builds the implementation, whose constructor reads that same session entry, so it relies on the
 * request and session these checks confirmed.
 */
package com.cyrinor.sellside.preview.internal.sfe;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * {@link BusinessObjectExtensionFactory} for the {@link ApplicationBOStorefrontEditingExtension}.
 * Applicable if T_StorefrontEditingContext is in {@link Session}
 *
 */
public class ApplicationBOStorefrontEditingExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{
    private static final Class<?> EXTENSION_CLASS = ApplicationBOStorefrontEditingExtensionImpl.class;
    /**
     * Passed as the extension ID to every extension this factory creates.
     */
    private static final String EXTENSION_ID = "StorefrontEditing";

    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO object)
    {
        return new ApplicationBOStorefrontEditingExtensionImpl(EXTENSION_ID, object);
    }

    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }

    @Override
    public boolean isApplicable(BusinessObject object)
    {
        if (!super.isApplicable(object))
        {
            return false;
        }

        // The order of these guards matters: each one keeps the next chained call from throwing a
        // NullPointerException on a missing request or session.
        if (Request.getCurrent()==null)
        {
            return false;
        }

        if (Request.getCurrent().getSession()==null)
        {

            return false;
        }

        Session session = Request.getCurrent().getSession();

        // This is the key the extension constructor reads, so an extension created right after a
        // true result finds a context to cache.
        if (session.getObject(ApplicationBOStorefrontEditingExtensionImpl.SN_STOREFRONT_EDITING_CONTEXT)==null)
        {
            return false;
        }

        return true;
    }

}
