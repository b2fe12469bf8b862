package com.cyrinor.sellside.enterprise.capi.pagelet.link;

/**
 * The interface defining a link producer provider. It provides access to a set of {@link LinkProducer}. A
 * <code>LinkProducerProvider</code> may provide context-based access.
 */
public interface LinkProducerProvider
{
    /**
     * Tells, if the object is supported by any link producer provided by the implementation.
     *
     * @param object the object for which the check should be performed
     * @return true, if an appropriate link producer could be found, false otherwise
     */
    public boolean isObjectSupported(Object object);

    /**
     * Creates link for the given object. If the object is not supported or the link couldn't be created,
     * <code>null</code> should be returned.
     *
     * @param object the object for which a link should be created
     * @return link for the given object or null, if link couldn't be created
     */
    public String produce(Object object);

    /**
     * Returns a static priority for the provider.
     *
     * @return the priority
     */
    public int getPriority();

}
