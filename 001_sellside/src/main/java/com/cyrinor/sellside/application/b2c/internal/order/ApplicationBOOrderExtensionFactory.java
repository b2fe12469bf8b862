/*
 * Builds the order extension for an ApplicationBO: createExtension wraps the given application
 * object in an ApplicationBOOrderExtensionImpl tagged with EXTENSION_ID, and getExtendedType
 * reports ApplicationBO as the type this factory serves. EXTENSION_CLASS names the interface
 * callers use to reach the extension.
 */
package com.cyrinor.sellside.application.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.application.b2c.capi.order.ApplicationBOOrderExtension;

public class ApplicationBOOrderExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{

    /**
     * Has extension id.
     */
    public static final String EXTENSION_ID = "Order";
    /**
     * Has extension interface.
     */
    public static final Class<?> EXTENSION_CLASS = ApplicationBOOrderExtension.class;

    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO businessObject)
    {
        // A new extension object is created on each call, so no extension state is shared between
        // application objects.
        return new ApplicationBOOrderExtensionImpl(EXTENSION_ID, businessObject);
    }

    @Override
    public Class<ApplicationBO> getExtendedType()
    {   
        return ApplicationBO.class;
    }

}
