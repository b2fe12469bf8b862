// Stand-in for the host platform's paging state of a search result (reached through SearchResult.getPageable()).
package com.cyrinor.component.search.capi;

public interface Pageable
{
    int getPageCount();

    int getCurrentPage();

    int getElementCount();
}
