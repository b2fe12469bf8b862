/*
 * Produces the "ApplicationSelector" extension for applications at organization level.
 * isSupportedLevel accepts only an OrganizationApplicationLevel. createExtension builds an
 * OrganizationApplicationBOApplicationSelectorExtensionImpl under that ID, with the given
 * Organization as its data owner.
 */
package com.cyrinor.sellside.enterprise.internal.application;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.internal.ApplicationBOImpl;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.sellside.enterprise.capi.application.AbstractLevelApplicationBOExtensionFactory;
import com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevel;
import com.cyrinor.sellside.enterprise.capi.application.level.OrganizationApplicationLevel;

public class OrganizationApplicationBOApplicationSelectorExtensionFactory extends AbstractLevelApplicationBOExtensionFactory<ApplicationBOImpl, Organization>
{
    private static final Class<?> EXTENSION_CLASS = OrganizationApplicationBOApplicationSelectorExtensionImpl.class;
    private static final String EXTENSION_ID = "ApplicationSelector";

    public Class<ApplicationBOImpl> getExtendedType()
    {
        return ApplicationBOImpl.class;
    }

    @Override
    public BusinessObjectExtension<ApplicationBOImpl> createExtension(ApplicationBOImpl object, Organization org)
    {
        return new OrganizationApplicationBOApplicationSelectorExtensionImpl(EXTENSION_ID, object, org);
    }

    @Override
    public boolean isSupportedLevel(ApplicationLevel<?> level)
    {
        // Channel levels are rejected here; the channel variant handles them and uses the same
        // extension ID.
        return (level instanceof OrganizationApplicationLevel);
    }

}
