package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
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
 * Creates a navigation list of pages from a listOfObjects. It initiates a 
 * {@link ListNavigationVOBuilder} for it.   
 */
public class CreateNavigationList extends Pipelet
{
    /** The name of the handler pipeline to be used. Mandatory parameter. */
    public static final String DN_HANDLER_PIPELINE = "HandlerPipeline";
    
    /** The outgoing parameter which will hold the ListNavigationVO. */
    public static final String DN_LIST_NAVIGATION_VO = "ListNavigationVO";
    
    /** Stores the GenericHandlerPipelineParams. Mandatory parameter. */
    public static final String DN_GENERIC_HANDLER_PIPELINE_PARAMS = "GenericHandlerPipelineParams";
    
    /** Iterator over the elements of the list to be paged. Mandatory parameter. */
    public static final String DN_ITERATOR = "Iterator";
    
    /** The page count. */
    public static final String DN_PAGE_COUNT = "PageCount";
    
    /** The page size. */
    public static final String DN_PAGE_SIZE = "PageSize";
    
    /** The current page. */
    public static final String DN_CURRENT_PAGE = "CurrentPage";
    
    /** The element count. */
    public static final String DN_ELEMENT_COUNT = "ElementCount";
    
    /** The pageable id. */
    public static final String DN_PAGEABLE_ID = "PageableID";
    
    /**
     * The execute method.
     */
    @Override
    public int execute(final PipelineDictionary pdict) throws PipeletExecutionException
    {
        final String pageableID = (String) pdict.get(DN_PAGEABLE_ID);
        if (null == pageableID)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAGEABLE_ID + "' not available in pipeline dictionary.");
        }
        
        final Integer elementCount = (Integer) pdict.get(DN_ELEMENT_COUNT);
        if (null == elementCount)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ELEMENT_COUNT + "' not available in pipeline dictionary.");
        }
        
        final Integer currentPage = (Integer) pdict.get(DN_CURRENT_PAGE);
        if (null == currentPage)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_CURRENT_PAGE + "' not available in pipeline dictionary.");
        }
        
        final Integer pageSize = (Integer) pdict.get(DN_PAGE_SIZE);
        if (null == pageSize)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAGE_SIZE + "' not available in pipeline dictionary.");
        }
        
        final Integer pageCount = (Integer) pdict.get(DN_PAGE_COUNT);
        
        final Iterator iterator = (Iterator) pdict.get(DN_ITERATOR);
        if (null == iterator)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ITERATOR + "' not available in pipeline dictionary.");
        }
        
        final Map<String, String> genericHandlerPipelineParams = (Map) pdict.get(DN_GENERIC_HANDLER_PIPELINE_PARAMS);
        if (null == genericHandlerPipelineParams)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_GENERIC_HANDLER_PIPELINE_PARAMS + "' not available in pipeline dictionary.");
        }
        
        final String handlerPipeline = (String) pdict.get(DN_HANDLER_PIPELINE);
        if (null == handlerPipeline)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_HANDLER_PIPELINE + "' not available in pipeline dictionary.");
        }
        
        if (null != pageableID && !pageableID.isEmpty())
        {
            genericHandlerPipelineParams.put(DN_PAGEABLE_ID, pageableID);
        }
        final ListNavigationVO result;
        final ListNavigationVOBuilder builder = getListNavigationVOBuilder();
        builder
            .setListObjects(iterator)
            .setPagingInformation(pageSize, currentPage, pageCount)
            .setElementCount(elementCount)
            .setHandlerPipeline(handlerPipeline, genericHandlerPipelineParams);
        result = builder.build();
        pdict.put(DN_LIST_NAVIGATION_VO, result);
        return PIPELET_NEXT;
    }
    
    /**
     * Returns the ListNavigationVOBuilder registered in the current application context.
     * 
     * @return the ListNavigationVOBuilder to be used in this application context
     * @throws NullPointerException in case there is no named component ListNavigationVOBuilderFactory registered in the system
     */
    private static ListNavigationVOBuilder getListNavigationVOBuilder()
    {
        ListNavigationVOBuilderFactory listNavVOBuilderFactory =  (ListNavigationVOBuilderFactory)AppContextUtil.getCurrentAppContext().getApp().getNamedObject("ListNavigationVOBuilderFactory");
        // just to be safe ...
        Objects.requireNonNull(listNavVOBuilderFactory, "There is no named component ListNavigationVOBuilderFactory registered in the system!");
        return listNavVOBuilderFactory.create();
    }
}
