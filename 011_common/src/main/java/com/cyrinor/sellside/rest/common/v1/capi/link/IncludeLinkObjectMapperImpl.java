/*
 * Turns a two-level map of included objects into a two-level map of URIs with the same keys. Each
 * value's link comes from a resolver picked from an injected map by the value's exact runtime
 * class, and the caller's UriInfo is passed through to that resolver.
 */
package com.cyrinor.sellside.rest.common.v1.capi.link;

import com.google.common.annotations.Beta;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.ws.rs.core.UriInfo;

/**
 * Implementation of {@link IncludeLinkObjectMapper} delegating the task to {@link LinkResolver} instances looked
 * up based on the input included object's type.
 */
@Beta
public class IncludeLinkObjectMapperImpl implements IncludeLinkObjectMapper
{
    /**
     * Field injection fills this map, so resolve depends on it being populated first.
     */
    @Inject
    private Map<Class<?>, LinkResolver<?>> linkResolvers;

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, URI>> resolve(Map<String, Map<String, Object>> includeMap, UriInfo uriInfo)
    {
        Map<String, Map<String, URI>> links = new HashMap<>();

        for (Map.Entry<String, Map<String, Object>> include : includeMap.entrySet())
        {
            String includeKey = include.getKey();
            Map<String, Object> includeValue = include.getValue();
            HashMap<String, URI> includeLinks = new HashMap<>();
            for (Map.Entry<String, Object> singleInclude : includeValue.entrySet())
            {
                String singleIncludeKey = singleInclude.getKey();
                Object singleIncludeValue = singleInclude.getValue();
                // The lookup is by exact class, so a subclass of a registered type finds no
                // resolver, and a null value throws here.
                LinkResolver linkResolver = linkResolvers.get(singleIncludeValue.getClass());

                // Values with no resolver are dropped without error.
                if (linkResolver != null)
                {
                    includeLinks.put(singleIncludeKey,linkResolver.resolve(singleIncludeValue, uriInfo));
                }
            }
            // Keeps empty groups out of the result: {"a": {"x": obj}} with no resolver for obj's
            // class returns {}.
            if (!includeLinks.isEmpty()) {
                links.put(includeKey, includeLinks);
            }
        }

        return links;
    }
}
