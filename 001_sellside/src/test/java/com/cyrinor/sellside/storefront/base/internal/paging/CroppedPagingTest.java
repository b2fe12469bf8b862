/*
 * Checks cropped paging, which yields a window of entries around the current page; each entry maps
 * a one-based page label to its zero-based index. Near the first or last page the window is
 * shifted, not shrunk.
 */
package com.cyrinor.sellside.storefront.base.internal.paging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CroppedPagingTest
{
    /**
     * Renders each map entry as key>value, so label 3 at index 2 becomes 3>2.
     */
    static List<String> entries(Iterator<?> iterator)
    {
        List<String> entries = new ArrayList<>();
        iterator.forEachRemaining(e -> entries.add(((Map.Entry<?, ?>)e).getKey() + ">" + ((Map.Entry<?, ?>)e).getValue()));
        return entries;
    }

    @Test
    void barIsCenteredOnTheCurrentPageAndCroppedAtBothEnds()
    {
        // Index 4 is page 5, and pages 3 to 7 put it in the middle. For index 1 the window cannot
        // start before page 1. For index 9 it is shifted to end at page 10. With only 3 pages all
        // of them are shown.
        assertEquals(Arrays.asList("3>2", "4>3", "5>4", "6>5", "7>6"),
                        entries(new CroppedPaging(4, 10, 5).createCalculatedPagingIterator()));
        assertEquals(Arrays.asList("1>0", "2>1", "3>2", "4>3", "5>4"),
                        entries(new CroppedPaging(1, 10, 5).createCalculatedPagingIterator()));
        assertEquals(Arrays.asList("6>5", "7>6", "8>7", "9>8", "10>9"),
                        entries(new CroppedPaging(9, 10, 5).createCalculatedPagingIterator()));
        assertEquals(Arrays.asList("1>0", "2>1", "3>2"),
                        entries(new CroppedPaging(0, 3, 5).createCalculatedPagingIterator()));
    }

    @Test
    void dictionaryValuesAreReadAsNumbersAndGarbageAsZero()
    {
        // A string and an Integer give the same window as plain ints. An unreadable current page
        // and a null page count are read as zero, which leaves no entries.
        assertEquals(Arrays.asList("3>2", "4>3", "5>4", "6>5", "7>6"),
                        entries(new CroppedPaging("4", Integer.valueOf(10), 5).createCalculatedPagingIterator()));
        assertEquals(Arrays.asList(), entries(new CroppedPaging("x", null, 5).createCalculatedPagingIterator()));
    }
}
