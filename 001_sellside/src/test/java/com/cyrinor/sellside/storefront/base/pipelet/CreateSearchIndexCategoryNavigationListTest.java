/*
 * Tests the pipelet that builds a ListNavigationVO for a category product list from a search
 * result. Before each test the current app context is set so that its app returns the real
 * ListNavigationVOBuilderFactoryImpl, and it is cleared afterwards. The searchResult helper fakes
 * a result with fixed paging and a chosen current page and number of query conditions; it is
 * shared with CreateSearchIndexSearchResultNavigationListTest. The tests cover which values are
 * copied into the VO, how the number of conditions sets the filter and page cache flags, and
 * failure when the search result is missing.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.search.capi.Pageable;
import com.cyrinor.component.search.capi.SearchIndex;
import com.cyrinor.component.search.capi.SearchIndexQuery.AttributeCondition;
import com.cyrinor.component.search.capi.SearchIndexQuery;
import com.cyrinor.component.search.capi.SearchResult;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVO;
import com.cyrinor.sellside.storefront.base.internal.common.ListNavigationVOBuilderFactoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateSearchIndexCategoryNavigationListTest
{
    /**
     * Makes a lookup of the named object ListNavigationVOBuilderFactory through the current app
     * context return a real factory, so the VO under test is built by production code.
     */
    @BeforeEach
    void registerBuilderFactory()
    {
        App app = mock(App.class);
        when(app.getNamedObject("ListNavigationVOBuilderFactory")).thenReturn(new ListNavigationVOBuilderFactoryImpl());
        AppContext appContext = mock(AppContext.class);
        when(appContext.getApp()).thenReturn(app);
        AppContextUtil.setCurrentAppContext(appContext);
    }

    /**
     * The app context is set through a static call, so it is reset to null after each test to keep
     * it out of later tests.
     */
    @AfterEach
    void clearHost()
    {
        AppContextUtil.setCurrentAppContext(null);
    }

    static SearchResult searchResult(int currentPage, int conditions)
    {
        Pageable pageable = mock(Pageable.class);
        when(pageable.getPageCount()).thenReturn(4);
        when(pageable.getCurrentPage()).thenReturn(currentPage);
        when(pageable.getElementCount()).thenReturn(40);
        SearchIndexQuery query = mock(SearchIndexQuery.class);
        when(query.getPageSize()).thenReturn(10);
        when(query.getBaseQuery()).thenReturn("@QueryTerm=*");
        // nCopies repeats one condition mock, so results built here differ only in their number of
        // conditions, not in what the conditions say.
        when(query.getConditions()).thenReturn(Collections.nCopies(conditions, mock(AttributeCondition.class)));
        SearchResult result = mock(SearchResult.class);
        when(result.getPageable()).thenReturn(pageable);
        when(result.getQuery()).thenReturn(query);
        return result;
    }

    /**
     * The caller supplies the params map so it can read back what the pipelet writes into it, such
     * as SearchParameter.
     */
    private static PipelineDictionary input(SearchResult searchResult, Map<String, String> params)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("SearchResult", searchResult);
        dict.put("HandlerPipeline", "ViewStandardCatalog-Browse");
        dict.put("GenericHandlerPipelineParams", params);
        return dict;
    }

    @Test
    void pagingComesFromTheSearchResultWithItsCurrentPageCountedFromZero() throws Exception
    {
        // The pageable reports current page 2 with one condition, and the VO is expected to report
        // page 1, one less, as the test name's counting from zero requires.
        SearchResult searchResult = searchResult(2, 1);
        SearchIndex searchIndex = mock(SearchIndex.class);
        Iterator<String> products = Arrays.asList("p1", "p2").iterator();
        Iterator<String> filters = Arrays.asList("Color", "Brand").iterator();
        Map<String, String> params = new HashMap<>();
        PipelineDictionary dict = input(searchResult, params);
        dict.put("ProductBOs", products);
        dict.put("FilterEntries", filters);
        dict.put("SearchIndex", searchIndex);
        dict.put("SortingAttribute", "name");

        new CreateSearchIndexCategoryNavigationList().execute(dict);

        ListNavigationVO vo = dict.get("ListNavigationVO");
        // The product iterator is expected by identity, so it must be handed through rather than
        // copied.
        assertSame(products, vo.getListObjects());
        assertEquals(10, vo.getPageSize());
        assertEquals(1, vo.getCurrentPage());
        assertEquals(4, vo.getPageCount());
        assertEquals(40, vo.getElementCount());
        // The overall count is expected to equal the element count of 40 from the pageable.
        assertEquals(40, vo.getOverallCount());
        assertEquals("name", vo.getSortingAttribute());
        // No SearchTerm entry is put into the dictionary, so the VO's search term stays null.
        assertNull(vo.getSearchTerm());
        assertSame(searchResult, vo.getSearchResult());
        assertSame(searchIndex, vo.getSearchIndex());
        // The base query of the result must be written into the caller's params map under
        // SearchParameter.
        assertEquals("@QueryTerm=*", params.get("SearchParameter"));
        // The filter entries are read in two passes and both must yield Color then Brand, so the
        // VO cannot just return the input iterator, which the first pass would use up.
        for (int pass = 0; pass < 2; pass++)
        {
            List<Object> entries = new ArrayList<>();
            vo.getFilterEntries().forEachRemaining(entries::add);
            assertEquals(Arrays.asList("Color", "Brand"), entries);
        }
    }

    /**
     * One condition counts as a filter but is taken as the list's category, so the page may still
     * be cached; two conditions add a further filter and forbid caching; no conditions means no
     * filter.
     */
    @Test
    void theCategoryOfACategoryListIsNoFurtherFilterSoOnlyAPageWithAFilterIsNotCached() throws Exception
    {
        PipelineDictionary categoryOnly = input(searchResult(1, 1), new HashMap<>());
        new CreateSearchIndexCategoryNavigationList().execute(categoryOnly);
        ListNavigationVO vo = categoryOnly.get("ListNavigationVO");
        assertTrue(vo.isAnyFilterSelected());
        assertFalse(vo.isNonCategoryFilterSelected());
        assertTrue(vo.isPageCacheAllowed());

        // With two conditions only the non-category flag and the cache flag are checked.
        PipelineDictionary filtered = input(searchResult(1, 2), new HashMap<>());
        new CreateSearchIndexCategoryNavigationList().execute(filtered);
        assertTrue(((ListNavigationVO)filtered.get("ListNavigationVO")).isNonCategoryFilterSelected());
        assertFalse(((ListNavigationVO)filtered.get("ListNavigationVO")).isPageCacheAllowed());

        PipelineDictionary unfiltered = input(searchResult(1, 0), new HashMap<>());
        new CreateSearchIndexCategoryNavigationList().execute(unfiltered);
        vo = unfiltered.get("ListNavigationVO");
        assertFalse(vo.isAnyFilterSelected());
        assertTrue(vo.isPageCacheAllowed());
    }

    /**
     * A null search result must end in PipeletExecutionException instead of a VO with empty
     * paging.
     */
    @Test
    void missingSearchResultFails()
    {
        assertThrows(PipeletExecutionException.class,
                        () -> new CreateSearchIndexCategoryNavigationList().execute(input(null, new HashMap<>())));
    }
}
