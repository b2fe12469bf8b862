package com.cyrinor.sellside.storefront.base.capi.common;

import com.cyrinor.component.search.capi.SearchIndex;
import com.cyrinor.component.search.capi.SearchResult;

import java.util.Iterator;
import java.util.Map;

public interface ListNavigationVOBuilder
{
    /**
     * @param listObjects the listObjects to set
     */
    ListNavigationVOBuilder setListObjects(Iterator<?> listObjects);

    /**
     * Sets paging information for the listObjects
     * @param pageSize current page size
     * @param currentPage current page
     * @param pageCount number of pages
     * @return this builder
     */
    ListNavigationVOBuilder setPagingInformation(Integer pageSize,
                                                 Integer currentPage,
                                                 Integer pageCount);

    /**
     * Override elementCount from pageSize and currentPage by assigning overall result set size.
     * @param elementCount the elementCount to set
     */
    ListNavigationVOBuilder setElementCount(Integer elementCount);

    /**
     * @param sortingAttribute the sortingAttribute to set
     */
    ListNavigationVOBuilder setSortingAttribute(String sortingAttribute);

    /**
     * @param filterEntries the filterEntries to set
     */
    ListNavigationVOBuilder setFilterEntries(Iterator<?> filterEntries);

    /**
     * @param handlerPipeline the handlerPipeline to set
     * @param genericHandlerPipelineParams the genericHandlerPipelineParams to set
     */
    ListNavigationVOBuilder setHandlerPipeline(String handlerPipeline, Map<String, String> genericHandlerPipelineParams);

    /**
     * @param searchTerm the searchTerm to set
     */
    ListNavigationVOBuilder setSearchTerm(String searchTerm);

    /**
     * @param searchResult the searchResult to set
     */
    ListNavigationVOBuilder setSearchResult(SearchResult searchResult);

    /**
     * @param searchIndex the searchIndex to set
     */
    ListNavigationVOBuilder setSearchIndex(SearchIndex searchIndex);

    /**
     * @param putAll the additional parameters to set
     */
    ListNavigationVOBuilder setAdditionalParameters(Map<String, ?> putAll);

    /**
     * Handles the case if the strategy is used that applies changes to a new listnavigationvo and then popping back to
     * the original one.
     * 
     * @param nextListNavigationVO the original "parent" listnavigationvo
     * 
     * @return this builder
     */
    ListNavigationVOBuilder setNextListNavigationVO(ListNavigationVO nextListNavigationVO);
    
    /**
     * Allows to create an immutable instance of a {@link ListNavigationVO}.
     * @return a new instance of an {@link ListNavigationVO}
     */
    ListNavigationVO build();
}
