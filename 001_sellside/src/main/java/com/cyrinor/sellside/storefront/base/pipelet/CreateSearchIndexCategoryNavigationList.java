/*
 * Builds a list-navigation value object for search results and stores it in the pipeline
 * dictionary under "ListNavigationVO". Paging data come from the search result's pageable and
 * query, not from the product iterator. The search result, handler pipeline name and handler
 * parameter map are required and are checked in that order. A non-empty string form of the base
 * query is written into the caller's parameter map as "SearchParameter". A builder from the named
 * factory then receives paging, sorting, filter, handler and search data and builds the result.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.search.capi.SearchIndex;
import com.cyrinor.component.search.capi.SearchResult;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVO;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVOBuilder;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVOBuilderFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class CreateSearchIndexCategoryNavigationList extends Pipelet 
{
    /**
     * the key of the output parameter
     */
    public static final String DN_LIST_NAVIGATION_VO = "ListNavigationVO";
    
    /**
     * the key of the optional input parameter
     */
    public static final String DN_PRODUCT_BOS = "ProductBOs";
    
    /**
     * the key of the mandatory or required input parameter
     */
    public static final String DN_HANDLER_PIPELINE = "HandlerPipeline";
    
    /**
     * the key of the mandatory or required input parameter
     */
    public static final String DN_GENERIC_HANDLER_PIPELINE_PARAMS = "GenericHandlerPipelineParams";
    
    /**
     * the key of the mandatory or required input parameter 
     */
    public static final String DN_SEARCH_RESULT = "SearchResult";
    
    /**
     * the key of the optional input parameter
     */
    public static final String DN_SORTING_ATTRIBUTE = "SortingAttribute";
    
    /**
     * the key of the optional input parameter 
     */
    public static final String DN_FILTER_ENTRIES = "FilterEntries";
    
    /**
     * The key of the optional input parameter
     */
    public static final String DN_SEARCH_INDEX = "SearchIndex";

    
    /**
     * (non-Javadoc)
     * @throws PipeletExecutionException 
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The search index, filter entries and sorting attribute are optional; nulls reach the
        // builder unchanged.
        SearchIndex searchIndex = (SearchIndex) dict.get(DN_SEARCH_INDEX);
        Iterator<?> filterEntries = (Iterator<?>) dict.get(DN_FILTER_ENTRIES);
        String sortingAttribute = (String) dict.get(DN_SORTING_ATTRIBUTE);
        SearchResult searchResult = (SearchResult) dict.get(DN_SEARCH_RESULT);
        // Checked first, because all paging values below are taken from this object.
        if (null == searchResult)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"+DN_SEARCH_RESULT+"' not available in pipeline dictionary.");
        }
        
        String handlerPipeline = (String) dict.get(DN_HANDLER_PIPELINE);
        if (null == handlerPipeline)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"+DN_HANDLER_PIPELINE+"' not available in pipeline dictionary.");
        }
        
        // Optional and used only as the list objects; it contributes no paging data.
        Iterator<?> productBOs = (Iterator<?>) dict.get(DN_PRODUCT_BOS);
        
        // Required because a "SearchParameter" entry may be written into it.
        Map<String, String> genericHandlerPipelineParams = (Map<String, String>) dict.get(DN_GENERIC_HANDLER_PIPELINE_PARAMS);
        if (null == genericHandlerPipelineParams)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"+DN_GENERIC_HANDLER_PIPELINE_PARAMS+"' not available in pipeline dictionary.");
        }
        
        // The pageable and the query are used without null checks, so the search result must carry
        // both.
        Integer	pageCount     = searchResult.getPageable().getPageCount();     
        // The pageable's current page is lowered by one before it reaches the builder; page 3
        // becomes 2, and 0 would become -1.
        Integer	currentPage   = (searchResult.getPageable().getCurrentPage() - 1);   
        Integer	elementCount  = searchResult.getPageable().getElementCount();
        // The page size comes from the query, while the other paging values come from the
        // pageable.
        Integer	pageSize      = searchResult.getQuery().getPageSize();
        // Never reassigned, so the builder always receives a null search term here.
        String  searchTerm    = null;
       
             
        // The base query's string form is stored only when non-empty; the write goes into the
        // dictionary's own map, so later readers see it.
        String searchParameter = searchResult.getQuery().getBaseQuery().toString();
        if ( searchParameter != null && !searchParameter.isEmpty() )
            genericHandlerPipelineParams.put("SearchParameter", searchParameter);
        
        
        // create the listNavigationVO instance
        ListNavigationVOBuilder builder = getListNavigationVOBuilder();
        // Besides the values shared with the product-list pipelet, the builder also gets the
        // filter entries, the search result and the search index.
        builder
            .setListObjects(productBOs)
            .setPagingInformation(pageSize, currentPage, pageCount)
            .setElementCount(elementCount)
            .setSortingAttribute(sortingAttribute)
                .setFilterEntries(filterEntries)
                    .setHandlerPipeline(handlerPipeline, genericHandlerPipelineParams)
                        .setSearchTerm(searchTerm)
                            .setSearchResult(searchResult)
                                .setSearchIndex(searchIndex);
            
            
        
        ListNavigationVO listNavigationVO = builder.build();
        
        // Later pipeline steps and templates read the built object under this key.
        dict.put(DN_LIST_NAVIGATION_VO, listNavigationVO);
        
        return PIPELET_NEXT;   
    }

    /**
     * Returns a listNavigationVOBuilder instance from the
     * named component {@link ListNavigationVOBuilderFactory}
     * @return {@link ListNavigationVOBuilder} instance
     */
    private static ListNavigationVOBuilder getListNavigationVOBuilder()
    {
        ListNavigationVOBuilderFactory listNavVOBuilderFactory = AppContextUtil.getCurrentAppContext().getApp().getNamedObject("ListNavigationVOBuilderFactory");
        // With no factory registered under this name, this throws a NullPointerException with the
        // given message.
        Objects.requireNonNull(listNavVOBuilderFactory, "There is no named component ListNavigationVOBuilderFactory registered in the system!");
        // A builder is requested from the factory on every execute call.
        return listNavVOBuilderFactory.create();
    }

}
