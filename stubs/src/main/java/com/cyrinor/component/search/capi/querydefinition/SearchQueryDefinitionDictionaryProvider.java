// Stand-in for the host platform's provider of the values a search query definition resolves its placeholders with.
package com.cyrinor.component.search.capi.querydefinition;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Map;

public interface SearchQueryDefinitionDictionaryProvider
{
    Map<String, Object> getDictionary(PipelineDictionary pipelineDictionary);
}
