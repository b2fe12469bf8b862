/*
 * Merges a collection of include maps, keyed by include name, into one new HashMap whose
 * per-include sub-maps combine the entries of every input. On a duplicate sub-key the first value
 * seen, in the collection's iteration order, is kept, and an empty collection gives an empty map.
 */
package com.cyrinor.sellside.rest.common.v1.internal.mapper.common;

import com.cyrinor.sellside.rest.common.v1.capi.mapper.MergeIncludeMapObjectMapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of the merge include map mapper.
 */
public class MergeIncludeMapObjectMapperImpl implements MergeIncludeMapObjectMapper
{

    @Override
    public Map<String, Map<String, Object>> resolve(Collection<Map<String, Map<String, Object>>> maps)
    {
        Map<String, Map<String, Object>> mergedMap = new HashMap<String, Map<String,Object>>();
        
        for(Map<String, Map<String, Object>> map : maps)
        {
            for(Map.Entry<String, Map<String, Object>> entry : map.entrySet())
            {
                String include = entry.getKey();
                Map<String, Object> subMap = entry.getValue();
                // The merged sub-map is created the first time an include name appears and is
                // reused after that.
                Map<String, Object> mergedSubMaps = mergedMap.get(include);
                if(mergedSubMaps == null)
                {
                    mergedSubMaps = new HashMap<String, Object>();
                    mergedMap.put(include, mergedSubMaps);
                }
                
                for(Map.Entry<String, Object> subEntry : subMap.entrySet())
                {
                    // putIfAbsent also replaces an existing null value, so a null from an earlier
                    // map gives way to a later non-null one.
                    mergedSubMaps.putIfAbsent(subEntry.getKey(), subEntry.getValue());
                }
            }
        }
        
        return mergedMap;
    }

}
