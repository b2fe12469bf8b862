/*
 * Marks a channel as a sales channel, adding no behaviour beyond the base extension.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBOSalesExtension;

/**
 * Base implementation for a {@link ChannelBOSalesExtension}
 */
public class ChannelBOSalesExtensionImpl extends AbstractBusinessObjectExtension<ChannelBO> implements ChannelBOSalesExtension {

    /**
     * Constructor
     *
     * @param extensionID
     * @param extendedObject
     */
    public ChannelBOSalesExtensionImpl(String extensionID, ChannelBO extendedObject) {
        // Only stores the ID and channel through the superclass.
        super(extensionID, extendedObject);
    }

}
