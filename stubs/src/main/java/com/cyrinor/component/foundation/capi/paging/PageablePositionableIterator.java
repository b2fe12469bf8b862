// Stand-in for the host platform's positionable pageable iterator: holds the elements and iterates over the current page.
package com.cyrinor.component.foundation.capi.paging;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

public class PageablePositionableIterator<T> implements PageableIterator<T>
{
    private final String id = UUID.randomUUID().toString();

    private final List<T> elements;

    private int pageSize;

    private int page;

    private int position;

    /**
     * @param pageSize the number of elements of a page; 0 or less puts all elements on one page
     */
    PageablePositionableIterator(List<T> elements, int pageSize)
    {
        this.elements = elements;
        this.pageSize = pageSize;
    }

    /**
     * @return a pageable over the remaining elements of the iterator, all on one page
     */
    public static <T> PageableIterator<T> attach(Iterator<T> iterator)
    {
        List<T> elements = new ArrayList<T>();
        while (iterator.hasNext())
        {
            elements.add(iterator.next());
        }
        return new PageablePositionableIterator<T>(elements, -1);
    }

    /**
     * @return a pageable over the remaining elements of the enumeration, all on one page
     */
    public static <T> PageableIterator<T> attach(Enumeration<T> enumeration)
    {
        List<T> elements = new ArrayList<T>();
        while (enumeration.hasMoreElements())
        {
            elements.add(enumeration.nextElement());
        }
        return new PageablePositionableIterator<T>(elements, -1);
    }

    /**
     * @return a pageable over the remaining elements of the given pageable, with its page size
     */
    public static <T> PageableIterator<T> attach(PageableIterator<T> pageable)
    {
        if (pageable instanceof PageablePositionableIterator)
        {
            return pageable;
        }
        List<T> elements = new ArrayList<T>();
        while (pageable.hasNext())
        {
            elements.add(pageable.next());
        }
        return new PageablePositionableIterator<T>(elements, pageable.getPageSize());
    }

    @Override
    public boolean hasNext()
    {
        return position < pageEnd();
    }

    @Override
    public T next()
    {
        if (!hasNext())
        {
            throw new NoSuchElementException();
        }
        return elements.get(position++);
    }

    @Override
    public String getID()
    {
        return id;
    }

    @Override
    public int getElementCount()
    {
        return elements.size();
    }

    @Override
    public int getPageCount()
    {
        if (pageSize <= 0)
        {
            return elements.isEmpty() ? 0 : 1;
        }
        return (elements.size() + pageSize - 1) / pageSize;
    }

    @Override
    public int getPage()
    {
        return page;
    }

    /**
     * Positions the iterator at the start of the page (0 is the first page).
     */
    @Override
    public void setPage(int page)
    {
        this.page = Math.max(0, page);
        this.position = Math.min(pageStart(), elements.size());
    }

    @Override
    public int getPageSize()
    {
        return pageSize;
    }

    /**
     * Changes the page size and positions the iterator at the start of the first page.
     */
    @Override
    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
        setPage(0);
    }

    private int pageStart()
    {
        return pageSize <= 0 ? 0 : page * pageSize;
    }

    private int pageEnd()
    {
        return pageSize <= 0 ? elements.size() : Math.min(elements.size(), pageStart() + pageSize);
    }
}
