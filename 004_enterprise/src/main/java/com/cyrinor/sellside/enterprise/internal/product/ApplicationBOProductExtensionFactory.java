/*
 * Registers the extension with ID "Product" for application business objects. Each createExtension
 * call builds a new ApplicationBOProductExtensionImpl around the given application, and
 * getExtendedType ties the factory to ApplicationBO; the factory holds no state of its own.
 */
package com.cyrinor.sellside.enterprise.internal.product;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * Extension factory for Product related functions on
 * {@link ApplicationBO}.
 */
public class ApplicationBOProductExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{
    /** The id of the extension. */
    private static final String EXTENSION_ID = "Product";

    /** The extension implementation class. */
    private static final Class<?> EXTENSION_CLASS = ApplicationBOProductExtensionImpl.class;

    /**
     * @see com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory#createExtension(com.cyrinor.beehive.businessobject.capi.BusinessObject)
     */
    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO application)
    {
        // A fresh extension instance is created on every call, bound to the given application and
        // the fixed ID.
        return new ApplicationBOProductExtensionImpl(EXTENSION_ID, application);
    }

    /**
     * @see com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory#getExtendedType()
     */
    @Override
    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }
}
