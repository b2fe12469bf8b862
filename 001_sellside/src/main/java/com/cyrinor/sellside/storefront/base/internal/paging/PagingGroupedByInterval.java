package com.cyrinor.sellside.storefront.base.internal.paging;

import com.cyrinor.sellside.storefront.base.capi.paging.AbstractPagingCalculator;

import java.util.Iterator;
import java.util.LinkedHashMap;

@SuppressWarnings({"serial", "rawtypes"})
public class PagingGroupedByInterval extends AbstractPagingCalculator
{
    private int barSize;
    private int factor;
  
    /**
     * Returns an instance of the PagingCalculator
     * 
     * @param currentPage
     *            the current page
     * @param pageCount
     *            the number of pages
     * @param barSize
     *            the number of visible pages
     * @param factor
     *            the number of pages per group
     */
    public PagingGroupedByInterval(Object currentPage, Object pageCount , int barSize, int factor)
    {
        this.currentPage = tryToGetIntegerOfObject(currentPage);
        this.pageCount   = tryToGetIntegerOfObject(pageCount);
        this.barSize     = barSize;
        this.factor      = factor;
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
     * @param factor
     *            the number of pages per group
     */
    public PagingGroupedByInterval(int currentPage, int pageCount , int barSize, int factor)
    {
        this.currentPage = currentPage;
        this.pageCount   = pageCount;
        this.barSize     = barSize;
        this.factor      = factor;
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
        int firstVisibleItem = 0;
    
        // determine first factor group
        int startItemInCurrentGroup = factor * (currentPage / factor);
        firstVisibleItem = startItemInCurrentGroup - (factor * ((barSize - factor) / 2));
    
        if (firstVisibleItem < 0)
        {
            firstVisibleItem = 0;
        }
    
        // first item, that doesn't belong to the current factor group
        int itemInNextGroup =  startItemInCurrentGroup + factor;
    
        // we are within the last group
        if (itemInNextGroup > pageCount)
        {
            firstVisibleItem = startItemInCurrentGroup - factor * (1 + barSize - factor);
        }
        else // handle items at beginning and end of lists
        {
            int groupCount = 1 + (factor + (startItemInCurrentGroup - firstVisibleItem) / factor) + ((pageCount - itemInNextGroup) / factor);
            while(groupCount < barSize && firstVisibleItem > 0)
            {
                firstVisibleItem -= factor;
                groupCount += 1;
            }
        }

        if (firstVisibleItem < 0)
        {
            firstVisibleItem = 0;
        }
    
        // render links for preceding groups
        for (int groupStart = firstVisibleItem; groupStart < startItemInCurrentGroup; groupStart += factor)
        {
            map.put(groupStart + 1 + "-" + (groupStart + factor), String.valueOf(groupStart));
        }

        // render links for current group
        for (int i = 0 ; i < factor && i < pageCount - startItemInCurrentGroup ; i++)
        {
            map.put(String.valueOf(startItemInCurrentGroup + i + 1), String.valueOf(startItemInCurrentGroup + i));
        }

        // render links for forward groups, until max number of items to show is reached
        for (int groupStart = itemInNextGroup ;  groupStart < pageCount && map.size() < barSize; groupStart += factor)
        {
            int groupEnd = Math.min(pageCount, groupStart + factor);

            if(groupStart + 1 == groupEnd)
            {
                map.put(String.valueOf(groupStart + 1), String.valueOf(groupStart));
            }
            else
            {
                map.put(groupStart + 1 + "-" + groupEnd, String.valueOf(groupStart));
            }
        }

        return map.entrySet().iterator();
    }
}
