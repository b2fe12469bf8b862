package com.cyrinor.sellside.storefront.base.internal.paging;

import com.cyrinor.sellside.storefront.base.capi.paging.AbstractPagingCalculator;

import java.util.Iterator;
import java.util.LinkedHashMap;

@SuppressWarnings({"serial", "rawtypes"})
public class CroppedPaging extends AbstractPagingCalculator
{
    private int barSize;

    /**
     * Returns an instance of the PagingCalculator
     * 
     * @param currentPage
     *            the current page
     * @param pageCount
     *            the number of pages
     * @param barSize
     *            the number of visible pages
     */
    public CroppedPaging(Object currentPage, Object pageCount , int barSize)
    {
        this.currentPage = tryToGetIntegerOfObject(currentPage);
        this.pageCount   = tryToGetIntegerOfObject(pageCount);
        this.barSize     = barSize;
    }

    /**
     * Returns an instance of the PagingCalculator
     * 
     * @param currentPage
     *            the current page
     * @param pageCount
     *            the number of pages
     * @param barSize
     *            the number of visible pages
     */
    public CroppedPaging(int currentPage, int pageCount , int barSize)
    {
        this.currentPage = currentPage;
        this.pageCount   = pageCount;
        this.barSize     = barSize;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.sellside.storefront.base.capi.paging.PagingCalculator#createCalculatedPagingIterator()
     */
    @Override
    public Iterator<?> createCalculatedPagingIterator()
    {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        int counter = 1;

        // set the start value
        if (barSize > pageCount || currentPage - (barSize / 2) < 0)
        {
            counter = 1;
        }
        else if (currentPage + (barSize / 2) >= pageCount)
        {
            counter = pageCount - barSize + 1;
        }
        else
        {
            counter = currentPage + 1 - (barSize / 2);
        }

        if (counter < 1)
        {
            counter = 1;
        }

        // insert elements into the map
        // page 4 has index 3, it will be displayed
        for (int i=0; (i < barSize && i < pageCount); i++)
        {
            map.put(String.valueOf(counter), String.valueOf(counter -1));
            counter++;
        }

        return map.entrySet().iterator();
    }
}
