package com.cyrinor.sellside.rest.common.v1.capi.link;

import java.net.URI;

import javax.ws.rs.core.UriInfo;

/**
 * Base class of link resolvers that build the link from a resource path relative to the REST base URI.
 *
 * @param <T> link object type handled by this implementation
 */
public abstract class AbstractLinkResolver<T> implements LinkResolver<T>
{
    /**
     * Resolves the link by appending the object's resource path to the base URI of the request.
     *
     * @return the absolute URI, or null if the object has no resource path
     */
    @Override
    public URI resolve(T linkObject, UriInfo uriInfo)
    {
        String resourcePath = getResourcePath(linkObject);
        return resourcePath == null ? null : uriInfo.getBaseUriBuilder().path(resourcePath).build();
    }

    /**
     * @param linkObject the object to link to
     * @return the path of the object's resource relative to the REST base URI, or null if there is none
     */
    protected abstract String getResourcePath(T linkObject);
}
