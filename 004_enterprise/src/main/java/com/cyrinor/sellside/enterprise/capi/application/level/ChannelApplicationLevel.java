package com.cyrinor.sellside.enterprise.capi.application.level;

import com.cyrinor.component.mvc.capi.catalog.Repository;

/**
 * Represents the current level of an application: channel
 *    
 */
public class ChannelApplicationLevel implements ApplicationLevel<Repository>
{
    private Repository channel;

    /**
     * @param channel the application level channel
     */
    public ChannelApplicationLevel(Repository channel)
    {
        this.channel = channel;
    }
    
    /**
     * @see com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevel#getDataObject()
     */
    @Override
    public Repository getDataObject()
    {
        return channel;
    }
}
