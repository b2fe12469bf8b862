// Stand-in for the host platform's search query of a search query definition (reached through SearchQueryDefinition.getSearchQuery()).
package com.cyrinor.component.search.capi.querydefinition;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.component.search.capi.SearchIndexQuery;

import java.util.Map;

public interface SearchQuery
{
    SearchIndexQuery createSearchIndexQuery(LocaleInformation locale, String searchTerm, String sortingAttribute,
                    Integer pageSize, Integer pageNumber, Map<String, Object> parameters, Map<String, Object> dictionary);
}
