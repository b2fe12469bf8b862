package com.cyrinor.sellside.rest.common.v1.capi.include;

import com.google.common.annotations.Beta;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import javax.inject.Inject;

/**
 * Composite resolver for the top level includes of the given resource objects.
 * 
 * @param <T>
 *            The resource object type to resolve includes for.
 */
@Beta
public class CompositeIncludeResolver<T> implements IncludeResolver<T>
{
    private static final String INCLUDE_SEPARATOR = ".";

    private Map<String, IncludeResolver<T>> includeResolvers;

    /**
     * Create a new composite includes resolver with a list of include resolvers registered for the given resource object type.
     *
     * @param includeResolvers
     *            The include resolvers for the given resource object type. Each include resolver is registered for one include of the support
     *            resource object.
     */
    @Inject
    public CompositeIncludeResolver(Map<String, IncludeResolver<T>> includeResolvers)
    {
        this.includeResolvers = includeResolvers;
    }

    @Override
    public Map<String, Map<String, Object>> resolve(T resourceObject, Collection<String> requestedIncludes)
    {
        Map<String, Collection<String>> includesByPrefix = parseIncludesByPrefix(requestedIncludes);
        Map<String, Map<String, Object>> allResolvedIncludes = new HashMap<>();

        for (String include : includesByPrefix.keySet())
        {
            IncludeResolver<T> includeResolver = includeResolvers.get(include);

            if (includeResolver == null)
            {
                Logger.warn(this,
                                "An include '{}' has been requested for type '{}', but no resolver for this include is registered. It will be skipped.",
                                include,
                                resourceObject.getClass());
            }
            else
            {
                Map<String, Map<String, Object>> resolvedIncludes = includeResolver.resolve(resourceObject, includesByPrefix.get(include));
                allResolvedIncludes.putAll(resolvedIncludes);
            }
        }

        return allResolvedIncludes;
    }

    private Map<String, Collection<String>> parseIncludesByPrefix(Collection<String> requestedIncludes)
    {
        Map<String, Collection<String>> includesByPrefix = new HashMap<>();
        Collection<String> filteredIncludes = new LinkedHashSet<String>(requestedIncludes);

        for (String include : filteredIncludes)
        {
            int position = include.indexOf(INCLUDE_SEPARATOR);
            String prefix;

            if (position == -1)
            {
                prefix = include;
            }
            else
            {
                prefix = include.substring(0, position);
            }
            Collection<String> includes = includesByPrefix.get(prefix);

            if (includes == null)
            {
                includes = new ArrayList<>();
                includesByPrefix.put(prefix, includes);
            }
            includes.add(include);
        }

        return includesByPrefix;
    }
}
