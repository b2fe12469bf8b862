package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;

import javax.inject.Inject;

/**
 * Creates breadcrumbs based on content pages, from the given root page down to the
 * parent of the active page.
 */
public class CreateContentBreadcrumbs extends Pipelet
{
    /** Maximum number of levels CreateContentBreadcrumbs will return */
    private static final int MAX_LEVELS = 9;
    
    /** Mandatory input parameter to determine the locale. */
    public static final String DN_LOCALE = "Locale";
    
    /** Optional input parameter to determine the root node of the breadcrumbs. If not set or
        not a parent of the page with PageletEntryPointID, not breadcrumbs will be included. */
    public static final String DN_ROOT_PAGE_ID = "RootPageID";
    
    /** Mandatory input parameter to identify the parent page for which breadcrumbs are created. */
    public static final String DN_PAGELET_ENTRY_POINT_ID = "PageletEntryPointID";
    
    /** In order to be able to retrieve the correct content repository for this application context,
     *  a DN_REQUEST might be provided. If not, it will be estimated from the caller
     *  thread. */
    public static final String DN_REQUEST = "Request";

    /** Produced output for accessing the text of a breadcrumb. Number will be added as postfix. */
    public static final String DN_TEXT = "Text";
    
    /** Produced output for accessing the entry point of a breadcrumb. Number will be added as postfix. */
    public static final String DN_ENTRY_POINT = "EntryPoint";

    /** Text of the currently active page, where no link is required */
    public static final String DN_TRAIL_TEXT = "TrailText";
    
    @Inject
    private PageletEntryPointMgr pageletEntryPointMgr;
    
    @Inject
    private ContentSharingProvider contentSharingProvider;
    
    @Inject
    private CurrentApplicationBOProvider applicationBOProvider;    

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        final String rootPageID = (String)dict.getOptional(DN_ROOT_PAGE_ID);
        final String entryPointID = (String)dict.getRequired(DN_PAGELET_ENTRY_POINT_ID);
        final LocaleInformation locale = (LocaleInformation)dict.getRequired(DN_LOCALE);
        
        Request currentRequest = (Request)dict.getOptional(DN_REQUEST);
        
        if (currentRequest == null)
        {
            currentRequest = Request.getCurrent();
        }
        
        final Domain contentRepositoryDomain = this.contentSharingProvider.getContentRepositoryDomainByCurrentApplication();
        
        // Get application business object
        final ApplicationBO applicationBO = (ApplicationBO) applicationBOProvider.get();
        
        final PageletModelRepository pageletModelRepository = (PageletModelRepository) applicationBO
                        .getExtension(ApplicationBOPageletModelRepository.class);
        
        // Active page
        final PageletEntryPoint activePage = this.pageletEntryPointMgr.getPageletEntryPointByID(contentRepositoryDomain, entryPointID, true);
        dict.put(DN_TRAIL_TEXT, activePage.getDisplayName(locale));

        // Root page is optional
        PageletEntryPoint rootPage = null;
        if (rootPageID != null)
        {
            rootPage = this.pageletEntryPointMgr.getPageletEntryPointByID(contentRepositoryDomain, rootPageID, true);            
        }        
        
        // If no root page was specified or found, we won't do anything!
        if (rootPage != null)
        {
            int pageCount = 0;
           
            // Iterate over tree from active page upwards, until we find the root page
            PageletEntryPoint page = activePage;
            while (!rootPageID.equals(page.getId()))
            {
                pageCount++;
                
                // Cancel if we're ever reaching MAX_LEVELS
                if (pageCount >= MAX_LEVELS)
                {
                    break;
                }
                
                // Pick up parent page
                page = page.getParentPageletEntryPoint(contentRepositoryDomain, pageletModelRepository);

                // Cancel if we're ever reaching the tree's top element
                if (page == null)
                {
                    Logger.warn(this, "No breadcrumb hierarchy could be created for " + activePage.getId() + " since it is" +
                                      	" not a descendant of " + rootPage.getId() + ".");
                    
                    // Pipelet execution may continue, activePage will be shown as only breadcrumb
                    return PIPELET_NEXT;
                }
            }
            
            if (pageCount > 0)
            {
                outputEntryPoint(dict, 0, locale, rootPage);
                
                pageCount--;
            }

            
            // Fill outputs in the order as given below
            page = activePage.getParentPageletEntryPoint(contentRepositoryDomain, pageletModelRepository);
            
            while (pageCount > 0)
            {
                outputEntryPoint(dict, pageCount, locale, page);
                
                // Pick up parent of current page
                page = page.getParentPageletEntryPoint(contentRepositoryDomain, pageletModelRepository);
                
                pageCount--;
            }
        }
        
        return PIPELET_NEXT;
    }

    /**
     * @param dict
     * @param level
     * @param localeInformation
     * @param page
     */
    private void outputEntryPoint(PipelineDictionary dict, int level, LocaleInformation localeInformation, PageletEntryPoint page)
    {
        dict.put(DN_TEXT + level, page.getDisplayName(localeInformation));
        dict.put(DN_ENTRY_POINT + level, page.getId());
    }
}
