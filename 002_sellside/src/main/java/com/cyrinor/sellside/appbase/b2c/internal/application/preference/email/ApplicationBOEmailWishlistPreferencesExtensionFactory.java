package com.cyrinor.sellside.appbase.b2c.internal.application.preference.email;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * The Class ApplicationBOEmailWishlistPreferencesExtensionFactory which is
 * connected with the application BO (<code>ApplicationBO</code>) and the
 * extension's APIs BO extension interface
 * (<code>ApplicationBOEmailWishlistPreferencesExtension</code>). It implements
 * the factory methods to instantiate and create an extension for the specified
 * object of the extended BO type.
 *
 */
public class ApplicationBOEmailWishlistPreferencesExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{
    private static final Class<?> EXTENSION_CLASS = ORMApplicationBOEmailWishlistPreferencesExtensionImpl.class;
    private static final String EXTENSION_ID = "EmailWishlistPreferences";


    /**
     * Instantiates a new application BO email wishlist preferences extension factory.
     */
    public ApplicationBOEmailWishlistPreferencesExtensionFactory()
    {

    }



    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(final ApplicationBO object)
    {
        return new ORMApplicationBOEmailWishlistPreferencesExtensionImpl(EXTENSION_ID,object);
    }

    @Override
    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }

}
