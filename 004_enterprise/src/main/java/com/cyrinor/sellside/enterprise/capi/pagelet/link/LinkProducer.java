package com.cyrinor.sellside.enterprise.capi.pagelet.link;

/**
 * The interface defining the API of a link producer.
 */
public interface LinkProducer
{
    /**
     * Creates link for the given object. If the object is not supported or the link couldn't be created,
     * <code>null</code> should be returned.
     *
     * @param object the object for which a link should be created
     * @return link for the given object or null, if link couldn't be created
     */
    public String produceLink(Object object);
}
