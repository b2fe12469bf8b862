/*
 * Builds a list-navigation value object for a page of product objects and stores it in the
 * pipeline dictionary under "ListNavigationVO". execute requires a handler pipeline name and a
 * handler parameter map, and fails if either is missing. When a "ProductBOs" iterator is present,
 * it reads page count, current page, element count, page size and ID from it. A non-empty ID is
 * written into the caller's parameter map as "PageableID", so that map is changed in place. A
 * builder is taken from a named factory in the current app context, filled with these values and
 * built.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVO;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVOBuilder;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVOBuilderFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * Pipelet creates {@link ListNavigationVO} to display a list of {@link ProductBO}s.
 */
public class CreateOracleCategoryNavigationList extends Pipelet
{
    
    /**
     * the key of the output parameter
     */
    public static final String DN_LIST_NAVIGATION_VO = "ListNavigationVO";
    
    /**
     * the key of the optional input parameter
     */
    public static final String DN_PRODUCTS = "Products";
    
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
     * the key of the optional input parameter
     */
    public static final String DN_SORTING_ATTRIBUTE = "SortingAttribute";
    
    
    /**
     * (non-Javadoc)
     * 
     * @throws PipeletExecutionException
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Optional; a null sorting attribute is passed to the builder unchanged.
        String sortingAttribute = (String) dict.get(DN_SORTING_ATTRIBUTE);
        
        String handlerPipeline = (String) dict.get(DN_HANDLER_PIPELINE);
        // Checked before the parameter map is read, so when both inputs are missing the error
        // names the handler pipeline.
        if (null == handlerPipeline)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter '" + DN_HANDLER_PIPELINE + "' not available in pipeline dictionary.");
        }
        
        // Optional; when absent, every paging value below stays null and the builder receives a
        // null list.
        Iterator<?> productBOs = (Iterator<?>) dict.get(DN_PRODUCT_BOS);
        Map<String, String> genericHandlerPipelineParams = (Map<String, String>) dict.get(DN_GENERIC_HANDLER_PIPELINE_PARAMS);
        // The map is required because a "PageableID" entry may be added to it below.
        if (null == genericHandlerPipelineParams)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter '" + DN_GENERIC_HANDLER_PIPELINE_PARAMS
                                            + "' not available in pipeline dictionary.");
        }
        
        // Null defaults mark paging data as unknown when no product iterator was supplied.
        Integer pageCount = null;
        Integer currentPage = null;
        Integer elementCount = null;
        Integer pageSize = null;
        String pageableID = null;
        
        if (productBOs != null)
        {
            // The iterator must be a PageableIterator; any other iterator type fails here with a
            // ClassCastException.
            pageCount = ((PageableIterator) productBOs).getPageCount();
            currentPage = ((PageableIterator) productBOs).getPage();
            elementCount = ((PageableIterator) productBOs).getElementCount();
            pageSize = ((PageableIterator) productBOs).getPageSize();
            pageableID = ((PageableIterator) productBOs).getID();
        }
        
        // A null or empty ID adds nothing; otherwise the entry goes into the dictionary's own map,
        // so later readers of that map also see "PageableID".
        if((pageableID != null) && !pageableID.isEmpty())
        {
            genericHandlerPipelineParams.put("PageableID", pageableID);
        }
        
        // create the listNavigationVO instance
        ListNavigationVOBuilder builder = getListNavigationVOBuilder();
        // Paging values go in as page size, current page, page count, in that order; the current
        // page is passed as the iterator reports it, with no offset.
        builder.setListObjects(productBOs).setPagingInformation(pageSize, currentPage, pageCount).setElementCount(elementCount)
                        .setSortingAttribute(sortingAttribute).setHandlerPipeline(handlerPipeline, genericHandlerPipelineParams);

        ListNavigationVO listNavigationVO = builder.build();
        
        // Later pipeline steps read the result under this key.
        dict.put(DN_LIST_NAVIGATION_VO, listNavigationVO);
        
        return PIPELET_NEXT;
    }
    
    /**
     * Returns a listNavigationVOBuilder instance from the named component {@link ListNavigationVOBuilderFactory}
     * 
     * @return {@link ListNavigationVOBuilder} instance
     */
    private static ListNavigationVOBuilder getListNavigationVOBuilder()
    {
        // The factory is looked up by name on every call rather than held in a field.
        ListNavigationVOBuilderFactory listNavVOBuilderFactory = AppContextUtil.getCurrentAppContext().getApp()
                        .getNamedObject("ListNavigationVOBuilderFactory");
        // With no factory registered under this name, this throws a NullPointerException carrying
        // the message.
        Objects.requireNonNull(listNavVOBuilderFactory,
                        "There is no named component ListNavigationVOBuilderFactory registered in the system!");
        return listNavVOBuilderFactory.create();
    }
    
}
