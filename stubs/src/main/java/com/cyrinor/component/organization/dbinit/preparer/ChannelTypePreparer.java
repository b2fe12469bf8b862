// Stand-in for the host platform's preparer that registers a channel type (read by the host's dbinit engine).
package com.cyrinor.component.organization.dbinit.preparer;

import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.component.organization.capi.channel.ChannelType;

public class ChannelTypePreparer extends Preparer
{
    protected ChannelType channelType;

    public boolean prepare()
    {
        throw new UnsupportedOperationException("host engine");
    }
}
