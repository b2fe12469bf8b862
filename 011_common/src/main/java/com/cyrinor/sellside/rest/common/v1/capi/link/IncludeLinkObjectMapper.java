package com.cyrinor.sellside.rest.common.v1.capi.link;

import com.google.common.annotations.Beta;

import java.net.URI;
import java.util.Map;

import javax.ws.rs.core.UriInfo;

/**
 * Maps include objects to links.
 */
@Beta
public interface IncludeLinkObjectMapper
{
    /**
     * Resolves includes from the resource object into links, which can be
     * used subsequently to populate the HTTP Link headers.
     *
     * @param includeMap a mapping with the representation objects defining the include, e.g.
     *                   a mapping defining the parent of a representation object would look like
     *                   {@code {"parent": <parent object>, ...}}
     * @param uriInfo the context uri info
     * @return build a map of responses with the include link information for all input elements, e.g.
     *      {@code {"1234": {"parent": URI, "children": URI, }, "3456": {},...}}
     */
    Map<String, Map<String, URI>> resolve(Map<String, Map<String, Object>> includeMap, UriInfo uriInfo);
}
