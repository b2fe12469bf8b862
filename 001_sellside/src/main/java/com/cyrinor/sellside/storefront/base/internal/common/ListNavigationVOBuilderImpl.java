/*
 * Collects the state of one list navigation through chained setters, each storing its arguments
 * and returning this builder, and turns it into a ListNavigationVOImpl in build. Additional
 * parameters pile up in a map owned by the builder and are merged into the handler pipeline
 * parameters only at build time, so setHandlerPipeline and setAdditionalParameters may be called
 * in any order. Any value that is never set reaches the view object as null.
 */
package com.cyrinor.sellside.storefront.base.internal.common;

import com.cyrinor.component.search.capi.SearchIndex;
import com.cyrinor.component.search.capi.SearchResult;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVO;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVOBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds a {@link ListNavigationVOImpl} from the values set.
 */
public class ListNavigationVOBuilderImpl implements ListNavigationVOBuilder
{
    private Iterator<?> listObjects;
    private Integer pageSize;
    private Integer currentPage;
    private Integer pageCount;
    private Integer elementCount;
    private String sortingAttribute;
    private Iterator<?> filterEntries;
    private String handlerPipeline;
    /**
     * Kept as given; build copies it before merging additional parameters, so the caller's map is
     * not changed.
     */
    private Map<String, String> genericHandlerPipelineParams;
    /**
     * Owned by the builder and never replaced; each value is stored as String.valueOf of the given
     * object, so a null value becomes the string "null".
     */
    private final Map<String, String> additionalParameters = new HashMap<>();
    private String searchTerm;
    private SearchResult searchResult;
    private SearchIndex searchIndex;
    private ListNavigationVO nextListNavigationVO;

    @Override
    public ListNavigationVOBuilder setListObjects(Iterator<?> listObjects)
    {
        this.listObjects = listObjects;
        return this;
    }

    @Override
    public ListNavigationVOBuilder setPagingInformation(Integer pageSize, Integer currentPage, Integer pageCount)
    {
        this.pageSize = pageSize;
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        return this;
    }

    @Override
    public ListNavigationVOBuilder setElementCount(Integer elementCount)
    {
        this.elementCount = elementCount;
        return this;
    }

    @Override
    public ListNavigationVOBuilder setSortingAttribute(String sortingAttribute)
    {
        this.sortingAttribute = sortingAttribute;
        return this;
    }

    @Override
    public ListNavigationVOBuilder setFilterEntries(Iterator<?> filterEntries)
    {
        this.filterEntries = filterEntries;
        return this;
    }

    @Override
    public ListNavigationVOBuilder setHandlerPipeline(String handlerPipeline,
                    Map<String, String> genericHandlerPipelineParams)
    {
        this.handlerPipeline = handlerPipeline;
        this.genericHandlerPipelineParams = genericHandlerPipelineParams;
        return this;
    }

    @Override
    public ListNavigationVOBuilder setSearchTerm(String searchTerm)
    {
        this.searchTerm = searchTerm;
        return this;
    }

    @Override
    public ListNavigationVOBuilder setSearchResult(SearchResult searchResult)
    {
        this.searchResult = searchResult;
        return this;
    }

    @Override
    public ListNavigationVOBuilder setSearchIndex(SearchIndex searchIndex)
    {
        this.searchIndex = searchIndex;
        return this;
    }

    /**
     * The parameters are added to the generic handler pipeline parameters.
     */
    @Override
    public ListNavigationVOBuilder setAdditionalParameters(Map<String, ?> putAll)
    {
        // Calls add up instead of replacing: {a=1} and then {a=2, b=3} leaves a=2 and b=3; a null
        // map throws NullPointerException.
        putAll.forEach((name, value) -> additionalParameters.put(name, String.valueOf(value)));
        return this;
    }

    @Override
    public ListNavigationVOBuilder setNextListNavigationVO(ListNavigationVO nextListNavigationVO)
    {
        this.nextListNavigationVO = nextListNavigationVO;
        return this;
    }

    @Override
    public ListNavigationVO build()
    {
        // Without additional parameters the generic map is handed on as is, possibly null.
        Map<String, String> params = genericHandlerPipelineParams;
        if (!additionalParameters.isEmpty())
        {
            // Copying instead of writing into genericHandlerPipelineParams keeps the caller's map
            // intact; with no generic parameters a fresh map holds only the additional ones.
            params = params == null ? new HashMap<>() : new HashMap<>(params);
            // Additional parameters win on equal keys: generic {page=1} with additional {page=2}
            // gives page=2.
            params.putAll(additionalParameters);
        }
        ListNavigationVOImpl listNavigationVO = new ListNavigationVOImpl(listObjects, pageSize, currentPage, pageCount,
                        elementCount, sortingAttribute, filterEntries, handlerPipeline, params, searchTerm,
                        searchResult, searchIndex);
        // Applied even when null, so a built object never carries a next navigation that was not
        // set on this builder.
        listNavigationVO.setNextListNavigationVO(nextListNavigationVO);
        return listNavigationVO;
    }
}
