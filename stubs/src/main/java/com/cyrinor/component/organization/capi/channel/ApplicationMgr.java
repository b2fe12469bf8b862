// Stand-in for the host platform's channel application manager: the channel types and the cartridges of sites.
package com.cyrinor.component.organization.capi.channel;

import java.util.Collection;
import java.util.Iterator;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface ApplicationMgr
{
    Iterator<ChannelType> createChannelTypeIterator();

    void mergeCartridges(Domain site, Collection<String> cartridges);
}
