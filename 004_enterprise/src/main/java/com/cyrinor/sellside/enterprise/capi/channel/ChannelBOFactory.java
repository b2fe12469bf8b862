package com.cyrinor.sellside.enterprise.capi.channel;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.component.mvc.capi.catalog.Repository;

/**
 * The factory to retrieve the ChannelBO.
 */
public interface ChannelBOFactory
{
    /**
     * Creates an business object out of a service result
     * @param repository The repository
     * @param channelBORepository The channel BO repository
     * @param result The service result as channel
     * @return The BO
     */
    public ChannelBO create(final Repository repository, final ChannelBORepository channelBORepository, final BusinessObjectContext result);

    /**
     * Gets an business object out of an service result. If the BO is already loaded, a cache will be used.
     * @param repository The repository
     * @param channelBORepository The channel BO repository
     * @param result The service result as channel
     * @return The BO
     */
    public ChannelBO get(final Repository repository, final ChannelBORepository channelBORepository, final BusinessObjectContext result);

}
