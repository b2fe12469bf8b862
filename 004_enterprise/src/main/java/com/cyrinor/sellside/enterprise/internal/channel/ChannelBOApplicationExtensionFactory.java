/*
 * Creates the "ChannelApplication" extension for channel business objects, wrapping each given
 * ChannelBO in a new ChannelBOApplicationExtensionImpl.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;

/**
 * A factory for ChannelBOApplicationExtensions.
 */
public class ChannelBOApplicationExtensionFactory extends AbstractBusinessObjectExtensionFactory<ChannelBO> {

    private static final Class<?> EXTENSION_CLASS = ChannelBOApplicationExtensionImpl.class;

    /**
     * Shared by every ChannelBOApplicationExtensionImpl this factory builds.
     */
    private static final String EXTENSION_ID = "ChannelApplication";

    /**
     * {@inheritDoc}
     */
    @Override
    public BusinessObjectExtension<ChannelBO> createExtension(ChannelBO object) {
        // Builds a fresh extension on each call, with no caching or applicability check here.
        return new ChannelBOApplicationExtensionImpl(EXTENSION_ID, object);
    }

    /**
     * {@inheritDoc}
     */
    public Class<ChannelBO> getExtendedType() {
        return ChannelBO.class;
    }

}
