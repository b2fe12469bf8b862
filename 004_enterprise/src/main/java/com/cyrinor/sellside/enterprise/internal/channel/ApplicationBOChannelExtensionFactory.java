/*
 * Creates the "Channel" extension for application business objects. Each call to createExtension
 * wraps the given ApplicationBO in a new ApplicationBOChannelExtensionImpl, and getExtendedType
 * ties this factory to ApplicationBO.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * Factory for the creation of {@link ApplicationBOChannelExtension}.
 */
public class ApplicationBOChannelExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO> {

    private static final Class<?> EXTENSION_CLASS = ApplicationBOChannelExtensionImpl.class;

    /**
     * Every extension this factory builds carries this ID.
     */
    private static final String EXTENSION_ID = "Channel";

    /**
     * {@inheritDoc}
     */
    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO applicationBO) {
        // A new instance per call; the factory keeps no state between calls.
        return new ApplicationBOChannelExtensionImpl(EXTENSION_ID, applicationBO);
    }


    /**
     * {@inheritDoc}
     */
    public Class<ApplicationBO> getExtendedType() {
        return ApplicationBO.class;
    }

}
