package com.cyrinor.sellside.rest.common.v1.capi.include;

import com.google.common.annotations.Beta;

import java.util.Collection;
import java.util.Map;

/**
 * Resolves include parameter for a given {@link ResourceObject}, and returns the map of resolved includes.
 * 
 * @param <T>
 *            The resource object type to resolve includes for
 */
@Beta
public interface IncludeResolver<T>
{
    /**
     * Resolve the includes from the resource object.
     *
     * @param resourceObject
     *            The resource object to resolve includes for
     * @param requestedIncludes
     *            The requested includes to be resolved.
     * @return The includes as a map, where each single resource object type is aggregated in one list, fixed type 'data' or the requested
     *         include suffix, if more than the id is included.
     */
    Map<String, Map<String, Object>> resolve(T resourceObject, Collection<String> requestedIncludes);
}
