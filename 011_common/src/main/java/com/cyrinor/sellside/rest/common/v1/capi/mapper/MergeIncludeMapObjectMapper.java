package com.cyrinor.sellside.rest.common.v1.capi.mapper;

import com.google.common.annotations.Beta;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;

import java.util.Collection;
import java.util.Map;

/**
 * Consolidates a collection of includes into a unique structure.
 *
 * E.g. Given the following collection of includes
 * <pre>
 * {@code
 *  [
 *      {"1234": {"parent": p1}},
 *      {"3456": {"parent": p2}}
 *  ]
 * }
 * </pre>
 * the output will be a unique map in the following form
 * <pre>
 * {@code
 *  {"1234": {"parent": p1}, "3456": {"parent": p2}}
 * }
 * </pre>
 */
@Beta
public interface MergeIncludeMapObjectMapper extends
        ObjectMapper<Collection<Map<String, Map<String, Object>>>, Map<String, Map<String, Object>>>
{

}
