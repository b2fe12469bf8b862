// Stand-in for the host platform's channel type: its type code and the cartridges of its sites.
package com.cyrinor.component.organization.capi.channel;

import java.util.Collection;

public interface ChannelType
{
    int getChannelTypeCode();

    Collection<String> getCartridges();
}
