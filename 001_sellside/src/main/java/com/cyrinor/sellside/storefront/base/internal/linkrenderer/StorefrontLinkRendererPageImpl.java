package com.cyrinor.sellside.storefront.base.internal.linkrenderer;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;
import com.cyrinor.beehive.core.internal.url.URLPipelineAction;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;
import com.cyrinor.sellside.pmc.capi.linkparser.StorefrontLinkRenderer;

import java.net.URI;

import javax.inject.Inject;

/**
 * The StorefrontLinkRendererPageImpl computes the URL for the given link of a custom link in a customer
 * oriented pagelet. 
 * The URL prefix "page" is unique to identify a reference to an page in the Pagelet model. A corresponding
 * link looks like:
 * page://ContentPageNavigationWrapper2-Page-NavPageSCBKD9oABCWBAAEk6P8DDTOm
 * ------ |                                                   +------------ pageletid in the Pagelet model which represents 
 * prefix  + page ID                                                      the page
 */
public class StorefrontLinkRendererPageImpl extends StorefrontLinkRendererBase implements StorefrontLinkRenderer
{

    @Inject
    private PageletEntryPointMgr pepMgr;
    
    @Inject
    private ContentSharingProvider contentSharingProvider;
    
    public StorefrontLinkRendererPageImpl()
    {
        super("page");
    }    
    
    
    @Override
    public String onLink(URI link, URLComposer composer, String protocol, Request request)
    {
        //check prefix
        if (!link.getScheme().equals(getPrefix()))
        {
            return null;
        }
        String pageID = getIDFromURI(link);
 
        if (pageID == null)
        {
            Logger.warn(this, "PageID not given in link: {}.", link.toString());
            return null;            
        }
        
        //resolve the page in the content repository of the current application
        Domain contentRepositoryDomain =  this.contentSharingProvider.getContentRepositoryDomainByCurrentApplication();
        PageletEntryPoint entryPoint = this.pepMgr.getPageletEntryPointByID(contentRepositoryDomain, pageID, true);
        
        if (entryPoint == null)
        {
            Logger.warn(this, "PageID \"{}\" found in link: {} cannot be resolved.", pageID, link.toString());
            return null;            
        }
        
        //set PageletEntryPoint in the pipeline
        PipelineDictionary dictionary = request.getPipelineDictionary();
        dictionary.put("PageletEntryPoint", entryPoint);        

        URLAction urlAction = new URLPipelineAction(getAction());
        URLParameterSet urlParameter = createParameterFromURI(link);
        urlParameter.addURLParameter("PageletEntryPointID", pageID);
        return composer.createURL(true, protocol, null, null, urlAction, urlParameter);
    }
}
