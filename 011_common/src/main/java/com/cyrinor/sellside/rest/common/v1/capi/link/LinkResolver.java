package com.cyrinor.sellside.rest.common.v1.capi.link;

import com.google.common.annotations.Beta;

import java.net.URI;

import javax.ws.rs.core.UriInfo;

/**
 * Resolves links for different object types. Calling method will populate
 * the corresponding HTTP Link headers.
 *
 * @param <T> link object type handled by this implementation
 */
@Beta
public interface LinkResolver<T>
{
    /**
     * Resolves the link to the specified source object and the context information
     *
     * @param linkObject link object to process
     * @param uriInfo the context information to resolve
     * @return the resulting URI
     */
    URI resolve(T linkObject, UriInfo uriInfo);
}
