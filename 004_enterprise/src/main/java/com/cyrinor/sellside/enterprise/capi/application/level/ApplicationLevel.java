package com.cyrinor.sellside.enterprise.capi.application.level;

/**
 * Represents the current level of an application (e.g. channel or organization), or other levels such as site or customer
 * 
 * @param <O> the beehive object to which this application level relates to
 */
public interface ApplicationLevel<O>
{
    /**
     * @return the data objects on which the current application level operates on.
     */
    O getDataObject();
}
