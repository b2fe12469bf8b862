/*
 * Tests the pipelet that builds a ListNavigationVO for a search result list. It reuses the fake
 * search result of CreateSearchIndexCategoryNavigationListTest, takes the sort attribute from the
 * query's sortings unless a SortingAttribute is given, passes on the search term and a predecessor
 * VO, and looks up sortable attributes in the search index configuration. The Sorting mocks answer
 * only whether they sort by attribute and what their form parameter is.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.search.capi.Attribute;
import com.cyrinor.component.search.capi.SearchIndex;
import com.cyrinor.component.search.capi.SearchIndexConfiguration;
import com.cyrinor.component.search.capi.SearchIndexQuery.Sorting;
import com.cyrinor.component.search.capi.SearchResult;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVO;
import com.cyrinor.sellside.storefront.base.internal.common.ListNavigationVOBuilderFactoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class CreateSearchIndexSearchResultNavigationListTest
{
    /**
     * Builds a sorting that answers only isAttributeSorting and getAsFormParameter, the two things
     * these tests vary.
     */
    private static Sorting sorting(boolean attributeSorting, String formParameter)
    {
        Sorting sorting = mock(Sorting.class);
        when(sorting.isAttributeSorting()).thenReturn(attributeSorting);
        when(sorting.getAsFormParameter()).thenReturn(formParameter);
        return sorting;
    }

    /**
     * Unlike the category test's helper, this one creates its own empty params map, because no
     * test here reads back from it.
     */
    private static PipelineDictionary input(SearchResult searchResult)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("SearchResult", searchResult);
        dict.put("HandlerPipeline", "ViewParametricSearch-SimpleOfferSearch");
        dict.put("GenericHandlerPipelineParams", new HashMap<String, String>());
        return dict;
    }

    @Test
    void searchListSortsByTheLastAttributeSortingOfTheQueryAndKeepsItsPredecessor() throws Exception
    {
        SearchResult searchResult = CreateSearchIndexCategoryNavigationListTest.searchResult(3, 1);
        // Among name as an attribute sorting, score as another kind and price as an attribute
        // sorting, the last attribute sorting is price; score is passed over although it sits
        // between them.
        List<Sorting> sortings = Arrays.asList(sorting(true, "name"), sorting(false, "score"), sorting(true, "price"));
        when(searchResult.getQuery().getSortings()).thenReturn(sortings);
        // An empty VO built by the real factory serves as the predecessor, which must reach the
        // new VO unchanged.
        ListNavigationVO previous = new ListNavigationVOBuilderFactoryImpl().create().build();
        PipelineDictionary dict = input(searchResult);
        dict.put("SearchTerm", "shoes");
        dict.put("NextListNavigationVO", previous);

        // A successful run is expected to return PIPELET_NEXT.
        assertEquals(CreateSearchIndexSearchResultNavigationList.PIPELET_NEXT,
                        new CreateSearchIndexSearchResultNavigationList().execute(dict));

        ListNavigationVO vo = dict.get("ListNavigationVO");
        assertEquals("price", vo.getSortingAttribute());
        assertEquals("price", vo.getSortAttribute());
        // Only the attribute is expected from the price sorting; the sort order stays null.
        assertNull(vo.getSortOrder());
        // The pageable reports page 3, and the VO reports 2, one less.
        assertEquals(2, vo.getCurrentPage());
        // The maximum page size is expected to be the query's page size of 10.
        assertEquals(10, vo.getMaxPageSize());
        assertEquals("shoes", vo.getSearchTerm());
        assertSame(previous, vo.getNextListNavigationVO());
        // Unlike a category list, the single condition of a search list is expected to count as a
        // non-category filter, so caching is off.
        assertTrue(vo.isAnyFilterSelected());
        assertTrue(vo.isNonCategoryFilterSelected());
        assertFalse(vo.isPageCacheAllowed());
    }

    /**
     * The query mock has no sortings stubbed, so Mockito answers with an empty list, and the given
     * SortingAttribute name is expected to be used.
     */
    @Test
    void givenSortingWinsAndSortableAttributesComeFromTheSearchIndex() throws Exception
    {
        // The search index answers with a real configuration that holds the attributes name and
        // price.
        SearchIndexConfiguration configuration = new SearchIndexConfiguration(null);
        Attribute name = new Attribute("name", "Name", true);
        Attribute price = new Attribute("price", "Price", true);
        configuration.addToAttributes(name);
        configuration.addToAttributes(price);
        SearchIndex searchIndex = mock(SearchIndex.class);
        when(searchIndex.getConfiguration()).thenReturn(configuration);
        PipelineDictionary dict = input(CreateSearchIndexCategoryNavigationListTest.searchResult(1, 0));
        dict.put("SortingAttribute", "name");
        dict.put("SearchIndex", searchIndex);

        new CreateSearchIndexSearchResultNavigationList().execute(dict);

        ListNavigationVO vo = dict.get("ListNavigationVO");
        assertEquals("name", vo.getSortingAttribute());
        List<Object> sortable = new ArrayList<>();
        // Asking for price, unknown and name yields price then name, so the requested order is
        // kept and names missing from the configuration are dropped.
        vo.getSortableAttributes(Arrays.asList("price", "unknown", "name")).forEachRemaining(sortable::add);
        assertEquals(Arrays.asList(price, name), sortable);
        // With no conditions no filter is selected and the page may be cached.
        assertFalse(vo.isAnyFilterSelected());
        assertTrue(vo.isPageCacheAllowed());
    }
}
