package com.cyrinor.sellside.storefront.base.internal.common;

import com.cyrinor.component.search.capi.SearchIndex;
import com.cyrinor.component.search.capi.SearchResult;
import com.cyrinor.sellside.storefront.base.capi.common.Direction;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A {@link ListNavigationVO} that holds the values it is created with.
 * <p>
 * The sorting attribute may carry its direction as a suffix ("name-desc", "name asc"); without one the direction is
 * ascending. The VO is built from the paging data of a search result whose filters are already applied in the
 * result's query; it does not track selected filters itself, so no filter counts as selected and the page may be
 * cached.
 */
public class ListNavigationVOImpl implements ListNavigationVO
{
    private static final Pattern SORTING_WITH_DIRECTION = Pattern.compile("^(.+?)[-_ :](asc|desc)$",
                    Pattern.CASE_INSENSITIVE);

    private final Iterator<?> listObjects;
    private final Integer pageSize;
    private final Integer currentPage;
    private final Integer pageCount;
    private final Integer elementCount;
    private final String sortingAttribute;
    private final List<Object> filterEntries;
    private final String handlerPipeline;
    private final Map<String, String> genericHandlerPipelineParams;
    private final String searchTerm;
    private final SearchResult searchResult;
    private final SearchIndex searchIndex;

    private ListNavigationVO nextListNavigationVO;

    /**
     * @param listObjects the objects of the current page
     * @param pageSize the number of objects in a page
     * @param currentPage the current page
     * @param pageCount the number of pages
     * @param elementCount the number of all objects of the list
     * @param sortingAttribute the attribute the list is sorted by (may be null)
     * @param filterEntries the filters that can be used for the list (may be null)
     * @param handlerPipeline the pipeline (with start node) that created the list
     * @param genericHandlerPipelineParams the parameters of the handler pipeline
     * @param searchTerm the search term the user entered (may be null)
     * @param searchResult the result of the search engine
     * @param searchIndex the search index (may be null)
     */
    public ListNavigationVOImpl(Iterator<?> listObjects, Integer pageSize, Integer currentPage, Integer pageCount,
                    Integer elementCount, String sortingAttribute, Iterator<?> filterEntries, String handlerPipeline,
                    Map<String, String> genericHandlerPipelineParams, String searchTerm, SearchResult searchResult,
                    SearchIndex searchIndex)
    {
        this.listObjects = listObjects;
        this.pageSize = pageSize;
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        this.elementCount = elementCount;
        this.sortingAttribute = sortingAttribute;
        this.filterEntries = new ArrayList<>();
        if (filterEntries != null)
        {
            filterEntries.forEachRemaining(this.filterEntries::add);
        }
        this.handlerPipeline = handlerPipeline;
        this.genericHandlerPipelineParams = genericHandlerPipelineParams;
        this.searchTerm = searchTerm;
        this.searchResult = searchResult;
        this.searchIndex = searchIndex;
    }

    @Override
    public Iterator<?> getListObjects()
    {
        return listObjects;
    }

    @Override
    public Integer getPageSize()
    {
        return pageSize;
    }

    /**
     * @return null: this VO is not given a maximum page size
     */
    @Override
    public Integer getMaxPageSize()
    {
        return null;
    }

    @Override
    public Integer getCurrentPage()
    {
        return currentPage;
    }

    @Override
    public Integer getPageCount()
    {
        return pageCount;
    }

    @Override
    public Integer getElementCount()
    {
        return elementCount;
    }

    /**
     * @return the sorting attribute without a direction suffix
     */
    @Override
    public String getSortAttribute()
    {
        if (sortingAttribute == null)
        {
            return null;
        }
        Matcher matcher = SORTING_WITH_DIRECTION.matcher(sortingAttribute);
        return matcher.matches() ? matcher.group(1) : sortingAttribute;
    }

    /**
     * @return the direction given as suffix of the sorting attribute, ascending without one, null without sorting
     */
    @Override
    public Direction getSortOrder()
    {
        if (sortingAttribute == null)
        {
            return null;
        }
        Matcher matcher = SORTING_WITH_DIRECTION.matcher(sortingAttribute);
        return matcher.matches() ? Direction.valueOf(matcher.group(2).toLowerCase()) : Direction.asc;
    }

    @Override
    public String getSortingAttribute()
    {
        return sortingAttribute;
    }

    /**
     * @return the given ids
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Iterator getSortableAttributes(Iterable<String> sortableIds)
    {
        return sortableIds == null ? Collections.emptyIterator() : sortableIds.iterator();
    }

    /**
     * @return the values of the given map
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Iterator getSortableAttributes(HashMap sortableAttrsFromGivenType)
    {
        return sortableAttrsFromGivenType == null ? Collections.emptyIterator()
                        : sortableAttrsFromGivenType.values().iterator();
    }

    /**
     * @return a new iterator over the filter entries on each call
     */
    @Override
    public Iterator<?> getFilterEntries()
    {
        return filterEntries.iterator();
    }

    @Override
    public String getHandlerPipeline()
    {
        return handlerPipeline;
    }

    @Override
    public Map<String, String> getGenericHandlerPipelineParams()
    {
        return genericHandlerPipelineParams;
    }

    @Override
    public String getSearchTerm()
    {
        return searchTerm;
    }

    @Override
    public SearchResult getSearchResult()
    {
        return searchResult;
    }

    @Override
    public SearchIndex getSearchIndex()
    {
        return searchIndex;
    }

    @Override
    public boolean isAnyFilterSelected()
    {
        return false;
    }

    @Override
    public boolean isNonCategoryFilterSelected()
    {
        return false;
    }

    @Override
    public boolean isPageCacheAllowed()
    {
        return !isAnyFilterSelected();
    }

    @Override
    public ListNavigationVO getNextListNavigationVO()
    {
        return nextListNavigationVO;
    }

    /**
     * @param nextListNavigationVO the original "parent" list navigation VO to return to (may be null)
     */
    public void setNextListNavigationVO(ListNavigationVO nextListNavigationVO)
    {
        this.nextListNavigationVO = nextListNavigationVO;
    }

    /**
     * @return the number of all objects of the (filtered) list
     */
    @Override
    public Integer getOverallCount()
    {
        return elementCount;
    }
}
