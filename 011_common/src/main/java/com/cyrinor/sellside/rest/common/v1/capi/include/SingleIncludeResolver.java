/*
 * Resolves one named include for a resource object and hands dotted include paths on to an
 * optional injected resolver for the resolved type. The two-argument resolve calls the subclass's
 * single-argument resolve once. When the identifier itself is requested, it stores that result
 * under the identifier. It then runs the target resolver on each resolved value with the part of
 * each dotted path after its first dot. The target's keys are prefixed with this identifier and a
 * dot, and the per-value maps are merged by the injected mapper before being added.
 */
package com.cyrinor.sellside.rest.common.v1.capi.include;

import com.google.common.annotations.Beta;
import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.MergeIncludeMapObjectMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Abstract base class for resolving one include of a resource object.
 * 
 * @param <S>
 *            The resource object type to resolve includes for
 * @param <T>
 *            The resolved resource object type of the resolved include
 */
@Beta
public abstract class SingleIncludeResolver<S, T> implements IncludeResolver<S>
{
    private static final String INCLUDE_SEPARATOR = ".";

    /**
     * Optional injection: when nothing is bound for the target type this stays null, and dotted
     * includes are logged and skipped.
     */
    @Inject(optional = true)
    private IncludeResolver<T> targetIncludeResolver;

    @Inject
    private MergeIncludeMapObjectMapper mapMergeMapper;

    /**
     * Resolves the include for the given {@link ResourceObject}.
     * 
     * @param resourceObject
     *            The resource object to resolve includes for
     * @return The resolved include
     */
    public abstract Map<String, T> resolve(S resourceObject);

    /**
     * Returns the identifier for the given include that is used as key in the map of resolved includes.
     * 
     * @return The include identifier
     */
    public abstract String getIncludeIdentifier();

    @Override
    public Map<String, Map<String, Object>> resolve(S resourceObject, Collection<String> requestedIncludes)
    {
        Map<String, Map<String, Object>> allResolvedIncludes = new HashMap<>();
        String include = getIncludeIdentifier();
        Collection<String> transitiveIncludes = getTransitiveIncludes(requestedIncludes);

        // When neither the identifier nor any dotted include is requested, the subclass lookup is
        // skipped and an empty map is returned.
        if (requestedIncludes.contains(include) || !transitiveIncludes.isEmpty())
        {
            Map<String, T> resolvedIncludes = resolve(resourceObject);

            if (requestedIncludes.contains(include))
            {
                // The resolved map is stored as is under the identifier through an unchecked cast
                // to the untyped value map.
                allResolvedIncludes.put(include, (Map<String, Object>)resolvedIncludes);
            }

            if (!transitiveIncludes.isEmpty())
            {
                if (targetIncludeResolver == null)
                {
                    Logger.warn(this,
                                    "Not all includes of '{}' can be resolved, because no transitive resolver for include '{}' is registered for type '{}'. They will be skipped.",
                                    requestedIncludes,
                                    include,
                                    resourceObject.getClass());
                }
                else
                {
                    List<Map<String, Map<String, Object>>> allTransitiveResolvedIncludes = new ArrayList<>();

                    for (T resolvedObject : resolvedIncludes.values())
                    {
                        Map<String, Map<String, Object>> transitiveResolvedIncludes = targetIncludeResolver.resolve(resolvedObject,
                                        transitiveIncludes);
                        // With identifier "owner", a target key "address" becomes "owner.address".
                        // Keys from one map are distinct, so toMap sees no duplicates here.
                        Map<String, Map<String, Object>> prefixedTransitiveResolvedIncludes = transitiveResolvedIncludes.entrySet()
                                        .stream()
                                        .collect(Collectors.toMap(e -> getIncludeIdentifier() + INCLUDE_SEPARATOR + e.getKey(),
                                                                  e -> e.getValue()));
                        allTransitiveResolvedIncludes.add(prefixedTransitiveResolvedIncludes);
                    }

                    // The list holds one prefixed map per resolved value, and the merge mapper
                    // turns it into the single map added to the result.
                    Map<String, Map<String, Object>> mergedTransitiveResolvedIncludes = mapMergeMapper
                                    .resolve(allTransitiveResolvedIncludes);
                    allResolvedIncludes.putAll(mergedTransitiveResolvedIncludes);
                }
            }
        }

        return allResolvedIncludes;
    }

    /**
     * For each include containing a dot, keeps everything after its first dot: "a.b.c" gives "b.c"
     * and "a" gives nothing. The part before the dot is not compared with this resolver's
     * identifier.
     */
    private Collection<String> getTransitiveIncludes(Collection<String> includes)
    {
        Collection<String> transitiveIncludes = new ArrayList<>();

        for (String include : includes)
        {
            int position = include.indexOf(INCLUDE_SEPARATOR);

            if (position != -1)
            {
                transitiveIncludes.add(include.substring(position + INCLUDE_SEPARATOR.length()));
            }
        }

        return transitiveIncludes;
    }
}
