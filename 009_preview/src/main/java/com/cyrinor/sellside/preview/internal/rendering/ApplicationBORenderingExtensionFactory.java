package com.cyrinor.sellside.preview.internal.rendering;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.pmc.capi.rendering.ApplicationBORenderingExtension;

/**
 * Capability factory to provide core rendering functionality based on application site
 */
public class ApplicationBORenderingExtensionFactory
                extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{
    /**
     * The ID of this extension.
     */
    public static final String EXTENSION_ID = "Rendering";

    /**
     * The class of the extension that is created by this factory.
     *
     * @see #createExtension
     */
    public static final Class<?> EXTENSION_CLASS = ApplicationBORenderingExtension.class;


    /**
     * Constructs a new instance of <code>ApplicationBORenderingExtensionFactory</code>.
     */
    public ApplicationBORenderingExtensionFactory()
    {
        super();
    }


    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO object)
    {
        return new ApplicationBORenderingExtensionImpl(EXTENSION_ID, object);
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

        if (Request.getCurrent() == null)
        {
            return false;
        }

        return true;
    }
}
