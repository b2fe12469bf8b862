package com.cyrinor.sellside.storefront.base.capi.common;

import com.cyrinor.component.search.capi.SearchIndex;
import com.cyrinor.component.search.capi.SearchResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A value object representing list navigation-related information of a larger list of objects. Can also contain the list
 * of objects of the navigated list.
 * 
 */
public interface ListNavigationVO
{
    /**
     * @return the iterator of the objects of the navigated list. (Usually only a portion of all objects).
     */
    Iterator<?> getListObjects();

    /**
     * @return the page size (i.e. the number of objects in a single page)
     */
    Integer getPageSize();

    /**
     * 
     * @return the maximum page size.
     */
    Integer getMaxPageSize();

    /**
     * @return the current page (starting at 1)
     */
    Integer getCurrentPage();

    /**
     * @return the number of pages in the navigated list.
     */
    Integer getPageCount();

    /**
     * @return the total number of objects in the navigated list
     */
    Integer getElementCount();

    /**
     * @return the name of the sortable attribute.
     */
    String getSortAttribute();

    /**
     * @return the sorting order
     */
    Direction getSortOrder();

    /**
     * @return the id of the sorting attribute used for sorting the objects of the navigated list.
     */
    String getSortingAttribute();
    
    /**
     * @param sortableIds
     *            the ids of the sortable attributes
     * 
     * @return the iterator of the sortable attributes identified by the given set of ids.
     */
    Iterator getSortableAttributes(Iterable<String> sortableIds);
    
    /**
     * @param sortableAttrsFromGivenType
     *            the sortable attributes of a type
     * @return the iterator of the sortable attributes for a type identified by the given map.
     */
    Iterator getSortableAttributes(HashMap sortableAttrsFromGivenType);

    /**
     * @return an iterator on all objects representing the filters that can be used for the abstract navigated list.
     */
    Iterator<?> getFilterEntries();

    /**
     * @return the handler pipeline (incl. start node) that was used to create this listnavigation object. This pass
     *         is to be used to create a link back to the list AND it is usually also indicating the type of objects the
     *         navigated list is representing.
     */
    String getHandlerPipeline();

    /**
     * @return the generic parameters of the handler pipeline.
     */
    Map<String, String> getGenericHandlerPipelineParams();

    /**
     * @return the original search term the user entered in the search function
     */
    String getSearchTerm();

    /**
     * @return search result from search engine
     */
    SearchResult getSearchResult();

    /**
     * @return the search index
     */
    SearchIndex getSearchIndex();

    /**
     * @return true, if at least one filter is selected (only possible for search engine).
     */
    boolean isAnyFilterSelected();

    /**
     * @return true, if at least one filter entry other than a category filter is selected
     */
    boolean isNonCategoryFilterSelected();

    /**
     * @return whether the current page of the list can be cached in the page cache for fast retrieval, or not. Basically
     *         it should be allowed, in case no filters are selected.
     */
    boolean isPageCacheAllowed();

    /**
     * Handles the case if the strategy is used that applies changes to a new listnavigationvo and then popping back to
     * the original one.
     * 
     * @return the original "parent" listnavigationvo
     */
    ListNavigationVO getNextListNavigationVO();
    
    /**
     * Returns the overall number of documents in the filtered search result
     * 
     * @return the overall count of documents in the current filtered search result
     **/
    Integer getOverallCount();

}
