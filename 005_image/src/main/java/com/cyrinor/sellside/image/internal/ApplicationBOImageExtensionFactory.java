/*
 * Builds image extensions for application business objects: createExtension wraps a given
 * ApplicationBO in a new ApplicationBOImageExtensionImpl under the ID "Image", while
 * getExtendedType and isApplicable report which objects this factory serves.
 */
package com.cyrinor.sellside.image.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.image.capi.ApplicationBOImageExtension;

/**
 * Factory for the image extension of applications.
 * 
 */
public class ApplicationBOImageExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{

    /**
     * Constant declaration for generic usages.
     */
    public static final String EXTENSION_ID = "Image";

    /**
     * Constant declaration for generic usages.
     */
    public static final Class<?> EXTENSION_CLASS = ApplicationBOImageExtension.class;

    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO repository)
    {
        // A new extension is built on every call, with the fixed ID and the passed application as
        // its extended object; nothing is cached here.
        return new ApplicationBOImageExtensionImpl(EXTENSION_ID, repository);
    }

    /**
     * @see com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory#getExtendedType()
     */
    @Override
    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;

    }

    @Override
    public boolean isApplicable(BusinessObject object)
    {
        // Any subtype of ApplicationBO matches, and null fails instanceof, so null yields false.
        if (object instanceof ApplicationBO)
        {
            return true;
        }

        return false;
    }

}
