// Stand-in for the host platform's search index: runs queries, knows its domain and configuration.
package com.cyrinor.component.search.capi;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface SearchIndex
{
    SearchResult query(SearchIndexQuery query);

    Domain getDomain();

    SearchIndexConfiguration getConfiguration();
}
