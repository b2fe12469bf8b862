package com.cyrinor.sellside.storefront.base.capi.paging;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Base class of paging calculators: holds the current page (0-based) and the number of pages, and computes the
 * entries of a paging bar.
 */
public abstract class AbstractPagingCalculator implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The current page (0-based).
     */
    protected int currentPage;

    /**
     * The number of pages.
     */
    protected int pageCount;

    /**
     * @return an iterator over the entries of the paging bar
     */
    public abstract Iterator<?> createCalculatedPagingIterator();

    /**
     * Converts a paging value that comes from a pipeline dictionary (a number or its string form) into an int.
     *
     * @param value the value
     * @return the value as int, or 0 if it is null or no integer
     */
    protected int tryToGetIntegerOfObject(Object value)
    {
        if (value instanceof Number)
        {
            return ((Number)value).intValue();
        }
        if (value != null)
        {
            try
            {
                return Integer.parseInt(value.toString().trim());
            }
            catch(NumberFormatException e)
            {
                return 0;
            }
        }
        return 0;
    }
}
