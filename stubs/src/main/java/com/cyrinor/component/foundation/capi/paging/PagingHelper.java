// Stand-in for the host platform's helper that turns iterators into pageable iterators.
package com.cyrinor.component.foundation.capi.paging;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PagingHelper
{
    /**
     * @param pageSize the number of elements of a page; 0 or less (e.g. -1) puts all elements on one page
     * @return a pageable over the remaining elements of the iterator
     */
    public static <T> PageableIterator<T> createPageable(Iterator<T> iterator, int pageSize)
    {
        List<T> elements = new ArrayList<T>();
        while (iterator.hasNext())
        {
            elements.add(iterator.next());
        }
        return new PageablePositionableIterator<T>(elements, pageSize);
    }
}
