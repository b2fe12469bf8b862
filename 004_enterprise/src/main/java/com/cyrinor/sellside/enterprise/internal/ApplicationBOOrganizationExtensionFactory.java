/*
 * Creates the "Organization" extension for application business objects: createExtension wraps the
 * given ApplicationBO in an ApplicationBOOrganizationExtensionImpl under that fixed ID, and
 * getExtendedType reports ApplicationBO as the type this factory serves.
 */
package com.cyrinor.sellside.enterprise.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

public class ApplicationBOOrganizationExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{
    private static final Class<?> EXTENSION_CLASS = ApplicationBOOrganizationExtensionImpl.class;
    private static final String EXTENSION_ID = "Organization";

    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO object)
    {
        return new ApplicationBOOrganizationExtensionImpl(EXTENSION_ID, object);
    }

    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }

}
