package com.cyrinor.sellside.rest.common.v1.capi.include;

import com.google.common.annotations.Beta;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.MergeIncludeMapObjectMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Composite resolver for the top level includes of a Collection of resource objects of the same type.
 * 
 * @param <T>
 *            The resource object types of the collection.
 */
@Beta
public class CollectionIncludeResolver<T> implements IncludeResolver<Collection<T>>
{
    private IncludeResolver<T> includeResolver;

    private MergeIncludeMapObjectMapper mapMergeMapper;

    /**
     * Create a new name resolver with a include resolver of the resource objects of the collection and the mapper for the maps of resolved
     * includes.
     *
     * @param includeResolver
     *            The include resolver of the resource objects of the collection.
     * @param mapMergeMapper
     *            The mapper for the maps of resolved includes.
     */
    @Inject
    public CollectionIncludeResolver(IncludeResolver<T> includeResolver, MergeIncludeMapObjectMapper mapMergeMapper)
    {
        this.includeResolver = includeResolver;
        this.mapMergeMapper = mapMergeMapper;
    }

    @Override
    public Map<String, Map<String, Object>> resolve(Collection<T> resourceObjects, Collection<String> requestedIncludes)
    {
        List<Map<String, Map<String, Object>>> allResolvedIncludes = new ArrayList<>();

        for (T resourceObject : resourceObjects)
        {
            Map<String, Map<String, Object>> resolvedIncludes = includeResolver.resolve(resourceObject, requestedIncludes);
            allResolvedIncludes.add(resolvedIncludes);
        }

        return mapMergeMapper.resolve(allResolvedIncludes);
    }
}
