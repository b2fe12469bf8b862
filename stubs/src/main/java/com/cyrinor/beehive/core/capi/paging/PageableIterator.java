// Stand-in for the host platform's iterator over a result that is read page by page.
package com.cyrinor.beehive.core.capi.paging;

import java.util.Iterator;

public interface PageableIterator<T> extends Iterator<T>
{
    String getID();

    int getElementCount();

    int getPageCount();

    int getPage();

    void setPage(int page);

    int getPageSize();

    void setPageSize(int pageSize);
}
