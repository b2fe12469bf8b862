package com.cyrinor.sellside.storefront.base.internal.linkrenderer;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;
import com.cyrinor.beehive.core.internal.url.URLPipelineAction;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.catalog.capi.CatalogBO;
import com.cyrinor.component.catalog.capi.CatalogBORepository;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.sellside.pmc.capi.linkparser.StorefrontLinkRenderer;

import java.net.URI;

import javax.inject.Inject;

/**
 * The StorefrontLinkRendererCategoryImpl computes the URL for the given link of a custom link in a customer
 * oriented pagelet. 
 * The URL prefix "category" is unique to identify a reference to an category in the catalog. A corresponding
 * link looks like:
 * category://category-wrapper@deploy_catalog
 * ------- |            |              +------------ Domain name which is used of the catalog
 * prefix  + category ID
 */
public class StorefrontLinkRendererCategoryImpl extends StorefrontLinkRendererBase implements StorefrontLinkRenderer
{

    /**
     * Filled by injection; onLink uses it without a null check, so instances must come from the
     * injector rather than a plain constructor call.
     */
    @Inject
    private DomainMgr domainMgr;
    
    @Inject
    private CatalogMgr catalogMgr;
    
    public StorefrontLinkRendererCategoryImpl()
    {
        // Hands "category" to the base class; onLink accepts only links whose scheme equals
        // getPrefix().
        super("category");
    }    
    
    
    @Override
    public String onLink(URI link, URLComposer composer, String protocol, Request request)
    {
        //check prefix
        if (!link.getScheme().equals(getPrefix()))
        {
            return null;
        }
        String categoryID = getIDFromURI(link);
        String catalogDomainName = getLocationFromURI(link);
        
        // Either part missing ends rendering with a warning and null rather than an exception.
        if (categoryID == null || catalogDomainName == null)
        {
            Logger.warn(this, "categoryID or catalogDomainName are missing: {}", link.toString());
            return null;
        }

        // check if catalogDomainName and categoryID are valid
        Domain domain = this.domainMgr.getDomainByName(catalogDomainName);
        if (domain == null)
        {
            Logger.warn(this, "catalogDomainName {} not found: {}", catalogDomainName, link.toString());
            return null;
        }
        // The ID from the link is matched as a category name within that domain, and the same
        // string later becomes the CategoryName parameter.
        CatalogCategory category = catalogMgr.getCatalogCategoryByName(categoryID, domain);
        if (category == null)
        {
            Logger.warn(this, "categoryID {} in catalogDomainName {} not found: {}", categoryID, catalogDomainName, link.toString());
            return null;
        }    
        
        //get current application
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        // Casts without checks, so the current app context must hold "CurrentApplicationBO" and it
        // must offer a "CatalogBORepository".
        ApplicationBO applicationBO = (ApplicationBO)appContext.getVariable("CurrentApplicationBO");
        CatalogBORepository catalogBORepository = (CatalogBORepository)applicationBO.getRepository("CatalogBORepository");
        CatalogBO catalogBO = null;
        CatalogCategoryBO catalogCategoryBO = null;
        
        // Uses the category's own domain ID, and CatalogID later comes from this business object's
        // name, not from the domain name written in the link.
        catalogBO = catalogBORepository.getCatalogBOByCatalogRepositoryBOID(category.getDomainID());
        if (catalogBO == null)
        {
            Logger.warn(this, "catalog {} not accessible: {}", catalogDomainName, link.toString());
            return null;
        }
        // Looked up by UUID, so the business object refers to exactly the category found above.
        catalogCategoryBO = catalogBO.getCatalogCategoryBOByID(category.getUUID());
        
        //set CategoryBO in the pipeline
        PipelineDictionary dictionary = request.getPipelineDictionary();
        // Stored before the URL is built, so whatever reads this request's dictionary sees the
        // linked category.
        dictionary.put("CategoryBO", catalogCategoryBO);        

        URLAction urlAction = new URLPipelineAction(getAction());
        // Parameters start from what the base class derives from the link; the category-specific
        // ones are added after.
        URLParameterSet urlParameter = createParameterFromURI(link);
        urlParameter.addURLParameter("CategoryName", categoryID);
        urlParameter.addURLParameter("CatalogID", catalogBO.getName());
        return composer.createURL(true, protocol, null, null, urlAction, urlParameter);
    }
    
}
