/*
 * Builds the list of labels for a page navigator. It shows every page when they all fit, and
 * otherwise the first page, the last page and a window around the current page, with a separator
 * token in place of each skipped run. The constructors only store the current page, the page count
 * and the maximum number of visible items. createCalculatedPagingIterator does all the work and
 * returns an iterator of strings.
 */
package com.cyrinor.sellside.storefront.base.internal.paging;

import com.cyrinor.sellside.storefront.base.capi.paging.AbstractPagingCalculator;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings({"rawtypes", "serial"})
public class PagingTruncated extends AbstractPagingCalculator
{
    private int pagingItemsToShow;
    // Placed where pages are left out; unlike every other entry it is not a page number.
    private final String SEPERATOR = "|";
    // Slots for the first, current and last page, subtracted before the remaining room is split
    // evenly on both sides of the current page.
    private final int numberOfAlwaysShownItems = 3;

    /**
     * Returns an instance of the PagingCalculator
     * 
     * @param currentPage
     *            the current page
     * @param pageCount
     *            the number of pages
     * @param pagingItemsToShow
     *            the maximal number of visible paging elements
     */
    public PagingTruncated(Object currentPage, Object pageCount , int pagingItemsToShow)
    {
        this.currentPage       = tryToGetIntegerOfObject(currentPage);
        this.pageCount         = tryToGetIntegerOfObject(pageCount);
        this.pagingItemsToShow = pagingItemsToShow;
    }

    /**
     * Returns an instance of the PagingCalculator
     * 
     * @param currentPage
     *            the current page
     * @param pageCount
     *            the number of pages
     * @param pagingItemsToShow
     *            the maximal number of visible paging elements
     */
    public PagingTruncated(int currentPage, int pageCount, int pagingItemsToShow)
    {
        this.currentPage       = currentPage;
        this.pageCount         = pageCount;
        this.pagingItemsToShow = pagingItemsToShow;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.sellside.storefront.base.capi.paging.PagingCalculator#createCalculatedPagingIterator()
     */
    @Override
    public Iterator<?> createCalculatedPagingIterator()
    {
        ArrayList<String> map = new ArrayList<>();

        // Shifts the stored current page up by one so that it matches labels counted from 1.
        currentPage += 1;
        int firstItem = 1;
        int lastItem = pageCount;

        if(firstItem < pageCount)
        {
            if(pageCount <= pagingItemsToShow)
            {
                for(int itemCounter = firstItem; itemCounter <= pageCount; itemCounter++)
                {
                    map.add(String.valueOf(itemCounter));
                }
            }
            else
            {
                // Example with pagingItemsToShow 7 and pageCount 20: the window is (7 - 3) / 2 =
                // 2. A shifted current page of 10 is near neither end (10 - 2 - 1 = 7 and 10 + 2 +
                // 1 = 13), which gives 1 | 8 9 10 11 12 | 20.
                int itemsToShowBeforeOrAfterCurrentItem = (pagingItemsToShow - numberOfAlwaysShownItems) / 2;
                boolean isItemNearFirstItem = (currentPage - itemsToShowBeforeOrAfterCurrentItem - 1 <= firstItem);
                boolean isItemNearLastItem  = (currentPage + itemsToShowBeforeOrAfterCurrentItem + 1 >= lastItem);

                map.add(String.valueOf(firstItem));

                // Near the start it fills pages 2 to pagingItemsToShow - 1; with 7 items, shifted
                // current page 2 gives 1 2 3 4 5 6 | 20.
                if(isItemNearFirstItem && !isItemNearLastItem)
                {
                    for(int itemCounter = (firstItem + 1); itemCounter <= (pagingItemsToShow - 1); itemCounter++)
                    {
                        map.add(String.valueOf(itemCounter));
                    }
                    map.add(SEPERATOR);
                    map.add(String.valueOf(lastItem));
                }
                else if(!isItemNearFirstItem && !isItemNearLastItem)
                {
                    map.add(SEPERATOR);

                    for(int itemCounter = (currentPage - itemsToShowBeforeOrAfterCurrentItem); itemCounter <= (currentPage + itemsToShowBeforeOrAfterCurrentItem); itemCounter++)
                    {
                        map.add(String.valueOf(itemCounter));
                    }
                    map.add(SEPERATOR);
                    map.add(String.valueOf(lastItem));
                }
                else if(!isItemNearFirstItem && isItemNearLastItem)
                {
                    // Near the end the run goes from the window start to the last page; shifted
                    // current page 19 of 20 with 7 items gives 1 | 17 18 19 20.
                    map.add(SEPERATOR);

                    for(int itemCounter = (currentPage - itemsToShowBeforeOrAfterCurrentItem); itemCounter <= lastItem; itemCounter++)
                    {
                        map.add(String.valueOf(itemCounter));
                    }
                }
            }
        }
        else
        {
            // Reached when pageCount is 0 or 1; the single entry is the shifted current page.
            map.add(String.valueOf(currentPage));
        }

        return map.iterator();
    }
}
