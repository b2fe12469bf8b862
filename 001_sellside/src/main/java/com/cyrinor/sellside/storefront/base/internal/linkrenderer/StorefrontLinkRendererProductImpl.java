package com.cyrinor.sellside.storefront.base.internal.linkrenderer;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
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
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.pmc.capi.linkparser.StorefrontLinkRenderer;

import java.net.URI;

import javax.inject.Inject;

/**
 * The StorefrontLinkRendererProductImpl computes the URL for the given link of a custom link in a customer
 * oriented pagelet. 
 * The URL prefix "product" is unique to identify a reference to an product in the catalog. A corresponding
 * link looks like:
 * product://MER00147-422@SAMPLEEU
 * ------- |            |             +------------ name of the product domain
 * prefix  + product SKU
 */
public class StorefrontLinkRendererProductImpl extends StorefrontLinkRendererBase implements StorefrontLinkRenderer
{

    @Inject
    private DomainMgr domainMgr;
    
    public StorefrontLinkRendererProductImpl()
    {
        // Hands "product" to the base class; onLink rejects links whose scheme differs from
        // getPrefix().
        super("product");
    }    
    
    
    @Override
    public String onLink(URI link, URLComposer composer, String protocol, Request request)
    {
        //check prefix
        if (!link.getScheme().equals(getPrefix()))
        {
            return null;
        }
        String productSKU = getIDFromURI(link);
        String productDomainName = getLocationFromURI(link);
        
        // Either part missing ends rendering with a warning and null.
        if (productDomainName == null || productSKU == null)
        {
            Logger.warn(this, "productSKU or productDomainName are missing: {}", link.toString());
            return null;
        }

        // check if productDomainName is valid
        Domain productDomain = this.domainMgr.getDomainByName(productDomainName);
        if (productDomain == null)
        {
            Logger.warn(this, "Product domain name is missing OR invalid in link: {}.", link.toString());
            return null;
        }    
        
        //get the product repository of the product domain
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        // Unlike the category renderer, this one resolves through the app context's "BOContext"
        // variable rather than the current application.
        BusinessObjectContext context = (BusinessObjectContext)appContext.getVariable("BOContext");
        BusinessObjectRepositoryFactory<RepositoryBORepository> factory =
            context.getEngine().getRepositoryFactory(RepositoryBORepository.class);
        // A fresh repository is created from the engine's factory for this context on each call.
        RepositoryBORepository repoRepo =  factory.createRepository(context);
        // The domain's UUID serves as the repository business object ID, which ties the lookup to
        // the domain named in the link.
        RepositoryBO productCatalogRepo = repoRepo.getRepositoryBOByID(productDomain.getUUID());
        ProductBORepository prodBORepo = productCatalogRepo.getExtension(ProductBORepository.class);

        ProductBO productBO = prodBORepo.getProductBOBySKU(productSKU);
        if (productBO == null)
        {
            Logger.warn(this, "Product with sku \"{}\" not found in link: {}.", productSKU, link.toString());
            return null;            
        }

        //set ProductBO in the pipeline
        PipelineDictionary dictionary = request.getPipelineDictionary();
        // Stored before the URL is built, so readers of this request's dictionary see the linked
        // product.
        dictionary.put("ProductBO", productBO);
        URLAction urlAction = new URLPipelineAction(getAction());
        URLParameterSet urlParameter = createParameterFromURI(link);
        // The SKU is added on top of the parameters the base class derives from the link.
        urlParameter.addURLParameter("SKU", productSKU);
        return composer.createURL(true, protocol, null, null, urlAction, urlParameter);
    }
}
