// Stand-in for the host platform's result of a search index query: the hits, the paging and the query.
package com.cyrinor.component.search.capi;

import java.util.Iterator;

public interface SearchResult
{
    Iterator<?> getHits();

    Pageable getPageable();

    SearchIndexQuery getQuery();
}
