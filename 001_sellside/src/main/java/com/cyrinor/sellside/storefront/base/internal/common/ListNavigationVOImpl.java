package com.cyrinor.sellside.storefront.base.internal.common;

import com.cyrinor.component.search.capi.Attribute;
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

/**
 * A {@link ListNavigationVO} that holds the values it is created with. The selected filters are the conditions of the
 * search result's query; a list built without a search term is the list of a category, whose query carries the
 * category as one condition.
 */
public class ListNavigationVOImpl implements ListNavigationVO
{
    /**
     * Stored as given, so every call to getListObjects returns this same iterator, and the objects
     * can be walked only once across all callers.
     */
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

    /**
     * The only field set after construction; it stays null until setNextListNavigationVO is
     * called.
     */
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
        // The filter iterator is drained into a list here so that getFilterEntries can hand out a
        // fresh iterator on every call. A null iterator leaves the list empty, and the caller's
        // iterator is exhausted afterwards.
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
     * @return the page size: the most objects a page holds (the last page may hold fewer)
     */
    @Override
    public Integer getMaxPageSize()
    {
        return pageSize;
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
     * @return the sorting attribute the VO is given
     */
    @Override
    public String getSortAttribute()
    {
        return sortingAttribute;
    }

    /**
     * @return null: the VO is given no sorting order
     */
    @Override
    public Direction getSortOrder()
    {
        return null;
    }

    @Override
    public String getSortingAttribute()
    {
        return sortingAttribute;
    }

    /**
     * @return the attributes of the search index's configuration with the given ids (none without search index)
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Iterator getSortableAttributes(Iterable<String> sortableIds)
    {
        List<Attribute> attributes = new ArrayList<>();
        // A null index or a null id list gives an empty iterator. Ids the index configuration does
        // not know are skipped, and the order follows the ids.
        if (searchIndex != null && sortableIds != null)
        {
            for (String sortableId : sortableIds)
            {
                Attribute attribute = searchIndex.getConfiguration().getAttributeByName(sortableId);
                if (attribute != null)
                {
                    attributes.add(attribute);
                }
            }
        }
        return attributes.iterator();
    }

    /**
     * @return the values of the given map
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Iterator getSortableAttributes(HashMap sortableAttrsFromGivenType)
    {
        // A null map gives an empty iterator rather than null.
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

    /**
     * @return true if the search result's query has a condition
     */
    @Override
    public boolean isAnyFilterSelected()
    {
        return getSelectedFilterCount() > 0;
    }

    /**
     * @return true if the search result's query has a condition besides the category of a category list
     */
    @Override
    public boolean isNonCategoryFilterSelected()
    {
        // Without a search term the list is a category list, and one condition is the category
        // itself, so it takes more than one condition. For example, a category list with 2
        // conditions gives true and one with 1 gives false. A search list with 1 condition gives
        // true, and with 0 it gives false.
        return getSelectedFilterCount() > (searchTerm == null ? 1 : 0);
    }

    private int getSelectedFilterCount()
    {
        // No search result, or a query without conditions, counts as zero selected filters.
        if (searchResult == null || searchResult.getQuery().getConditions() == null)
        {
            return 0;
        }
        return searchResult.getQuery().getConditions().size();
    }

    @Override
    public boolean isPageCacheAllowed()
    {
        // Pages are cached only while nothing beyond the category narrows the list.
        return !isNonCategoryFilterSelected();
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
