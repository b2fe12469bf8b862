/*
 * Builds a list-navigation value object for a search result page and stores it in the pipeline
 * dictionary. The search result, handler pipeline name and generic handler parameter map are
 * required; the other inputs may be absent and are passed on as they are. Paging figures come from
 * the search result's pageable, and the page size comes from its query. The query's base query is
 * added to the parameter map. If no sorting attribute is given, one is taken from the query's
 * sortings.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.search.capi.SearchIndex;
import com.cyrinor.component.search.capi.SearchIndexQuery;
import com.cyrinor.component.search.capi.SearchResult;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVO;
import com.cyrinor.sellside.storefront.base.internal.common.ListNavigationVOImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads all of its inputs from the dictionary on each call and keeps no state between calls.
 */
public class CreateSearchIndexSearchResultNavigationList extends Pipelet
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
     * the key of the optional input parameter 
     */
    public static final String DN_SEARCH_TERM = "SearchTerm";

    /**
     * the key of the optional input parameter
     */
    public static final String DN_NEXT_LIST_NAVIGATION_VO = "NextListNavigationVO";
    
    /**
     * (non-Javadoc)
     * @throws PipeletExecutionException 
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String searchTerm = (String) dict.get(DN_SEARCH_TERM);
        SearchIndex searchIndex = (SearchIndex) dict.get(DN_SEARCH_INDEX);
        Iterator<?> filterEntries = (Iterator<?>) dict.get(DN_FILTER_ENTRIES);
        String sortingAttribute = (String) dict.get(DN_SORTING_ATTRIBUTE);
        SearchResult searchResult = (SearchResult) dict.get(DN_SEARCH_RESULT);
        // The checks run in order, so if several required inputs are missing, the exception names
        // the search result first.
        if (null == searchResult)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"+DN_SEARCH_RESULT+"' not available in pipeline dictionary.");
        }
        String handlerPipeline = (String) dict.get(DN_HANDLER_PIPELINE);
        if (null == handlerPipeline)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"+DN_HANDLER_PIPELINE+"' not available in pipeline dictionary.");
        }
        Iterator<?> productBOs = (Iterator<?>) dict.get(DN_PRODUCT_BOS);
        ListNavigationVO nextListNavigationVO = (ListNavigationVO) dict.get(DN_NEXT_LIST_NAVIGATION_VO);
        // This cast is unchecked, and the map is changed further down by putting the search
        // parameter into it.
        Map<String, String> genericHandlerPipelineParams = (Map<String, String>) dict.get(DN_GENERIC_HANDLER_PIPELINE_PARAMS);
        if (null == genericHandlerPipelineParams)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"+DN_GENERIC_HANDLER_PIPELINE_PARAMS+"' not available in pipeline dictionary.");
        }
        
        
        // Boxed Integers are used here, so they are passed to the constructor as objects.
        Integer	pageCount     = searchResult.getPageable().getPageCount();     
        // The pageable's current page is shifted down by one, so a current page of 3 is stored as
        // 2.
        Integer	currentPage   = (searchResult.getPageable().getCurrentPage() - 1);   
        Integer	elementCount  = searchResult.getPageable().getElementCount();
        Integer	pageSize      = searchResult.getQuery().getPageSize();        
       
             
        // An empty string adds no entry. A non-empty one replaces any SearchParameter entry
        // already in the map.
        String searchParameter = searchResult.getQuery().getBaseQuery().toString();
        if ( searchParameter != null && !searchParameter.isEmpty() )
            genericHandlerPipelineParams.put("SearchParameter", searchParameter);
        
        // without a given sorting attribute, the last attribute sorting of the query is used
        if ( sortingAttribute == null ) 
        {
            // The loop has no break, so later matches win. With sortings [attribute name,
            // relevance, attribute price], the form parameter of the price sorting is used. If no
            // sorting is an attribute sorting, the value stays null.
            List<SearchIndexQuery.Sorting> sortings = searchResult.getQuery().getSortings();
            for ( SearchIndexQuery.Sorting sorting : sortings )
                if ( sorting.isAttributeSorting() )
                    sortingAttribute = sorting.getAsFormParameter();
        }
                
        // The constructor arguments are positional, so their order must match the constructor.
        // This includes the shifted current page and the sorting attribute, which may still be
        // null.
        ListNavigationVOImpl listNavigationVO = new ListNavigationVOImpl(productBOs, pageSize, currentPage, pageCount, elementCount, sortingAttribute,
                filterEntries, handlerPipeline, genericHandlerPipelineParams, searchTerm, searchResult, searchIndex);
        
        // Links the optional next navigation object, which may be null when absent from the
        // dictionary.
        listNavigationVO.setNextListNavigationVO(nextListNavigationVO);
        
        // Stored under the output key, replacing any earlier value with that key.
        dict.put(DN_LIST_NAVIGATION_VO, listNavigationVO);
        
        // Failures leave only through the exceptions above, so a normal return always continues
        // with PIPELET_NEXT.
        return PIPELET_NEXT;        
    }
}
