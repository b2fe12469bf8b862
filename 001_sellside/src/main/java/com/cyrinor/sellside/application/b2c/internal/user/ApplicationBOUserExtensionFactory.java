/*
 * Builds the user extension for an ApplicationBO: createExtension wraps the given object in a new
 * ApplicationBOUserExtensionImpl tagged with EXTENSION_ID, getExtendedType names ApplicationBO,
 * and isApplicable accepts a business object only when it is an ApplicationBO.
 */
package com.cyrinor.sellside.application.b2c.internal.user;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.application.b2c.capi.user.ApplicationBOUserExtension;

public class ApplicationBOUserExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{

    /**
     * Has extension id.
     */
    public static final String EXTENSION_ID = "User";
    /**
     * Has extension interface.
     */
    public static final Class<?> EXTENSION_CLASS = ApplicationBOUserExtension.class;

    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO boObject)
    {
        return new ApplicationBOUserExtensionImpl(EXTENSION_ID, boObject);
    }

    @Override
    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }

    @Override
    public boolean isApplicable(BusinessObject businessObject)
    {
        // instanceof is false for null, so a null business object is reported as not applicable;
        // any subtype of ApplicationBO is accepted.
        if (businessObject instanceof ApplicationBO)
        {
            return true;
        }
        
        return false;
    }
}
