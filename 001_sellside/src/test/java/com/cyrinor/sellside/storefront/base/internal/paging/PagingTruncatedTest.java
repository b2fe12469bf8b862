/*
 * Checks truncated paging, which yields page labels as strings with a bar marking each gap; the
 * first and last page are always kept.
 */
package com.cyrinor.sellside.storefront.base.internal.paging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class PagingTruncatedTest
{
    private static List<Object> items(Iterator<?> iterator)
    {
        List<Object> items = new ArrayList<>();
        iterator.forEachRemaining(items::add);
        return items;
    }

    @Test
    void firstAndLastPageStayAndTheGapsAreMarked()
    {
        // Index 0 gives pages 1 to 6 and then 20. Index 9, page 10, gets two neighbours on each
        // side, with gaps before and after. For page 20 only 18 to 20 follow page 1. Three pages,
        // or one, are listed whole with no marker.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "|", "20"),
                        items(new PagingTruncated(0, 20, 7).createCalculatedPagingIterator()));
        assertEquals(Arrays.asList("1", "|", "8", "9", "10", "11", "12", "|", "20"),
                        items(new PagingTruncated(9, 20, 7).createCalculatedPagingIterator()));
        assertEquals(Arrays.asList("1", "|", "18", "19", "20"),
                        items(new PagingTruncated("19", "20", 7).createCalculatedPagingIterator()));
        assertEquals(Arrays.asList("1", "2", "3"), items(new PagingTruncated(1, 3, 7).createCalculatedPagingIterator()));
        assertEquals(Arrays.asList("1"), items(new PagingTruncated(0, 1, 7).createCalculatedPagingIterator()));
    }
}
