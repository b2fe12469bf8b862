/*
 * Checks paging that lists the pages of the current interval singly and collapses the other
 * intervals into ranges. Each entry is valued with the zero-based index of its first page.
 */
package com.cyrinor.sellside.storefront.base.internal.paging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PagingGroupedByIntervalTest
{
    @Test
    void pagesOfTheCurrentGroupStandAloneAndTheOthersAreGrouped()
    {
        // Index 4 is page 5, in interval 4-6, so 4, 5 and 6 stand alone between ranges 1-3 and
        // 7-9. For page 20 the current interval holds only 19 and 20. With 7 pages, the last
        // interval has just page 7 and shows no range.
        assertEquals(Arrays.asList("1-3>0", "4>3", "5>4", "6>5", "7-9>6"),
                        CroppedPagingTest.entries(new PagingGroupedByInterval(4, 20, 5, 3).createCalculatedPagingIterator()));
        assertEquals(Arrays.asList("10-12>9", "13-15>12", "16-18>15", "19>18", "20>19"),
                        CroppedPagingTest.entries(new PagingGroupedByInterval(19, 20, 5, 3).createCalculatedPagingIterator()));
        assertEquals(Arrays.asList("1>0", "2>1", "3>2", "4-6>3", "7>6"),
                        CroppedPagingTest.entries(new PagingGroupedByInterval("0", "7", 5, 3).createCalculatedPagingIterator()));
    }
}
