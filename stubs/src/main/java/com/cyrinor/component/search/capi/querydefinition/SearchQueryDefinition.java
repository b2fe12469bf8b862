// Stand-in for the host platform's search query definition (a named, configured search query).
package com.cyrinor.component.search.capi.querydefinition;

public interface SearchQueryDefinition
{
    SearchQuery getSearchQuery();
}
