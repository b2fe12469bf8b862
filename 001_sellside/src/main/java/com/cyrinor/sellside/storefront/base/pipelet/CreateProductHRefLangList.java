package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.sellside.application.b2c.capi.seo.HRefLang;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Pipelet creates a {@link HRefLang} list for the given Product
 */
public class CreateProductHRefLangList extends Pipelet
{

    /**
     * (non-Javadoc)
     * @throws PipeletExecutionException 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException
    {
        
        // Configuration Parameters
        String hRefLangEnabledStr = (String)aPipelineDictionary.getOptional("HRefLangEnabled");
        // Boolean.valueOf gives true only for "true" in any case, after trimming; null or other
        // text yields false.
        boolean hRefLangEnabled = ( null != hRefLangEnabledStr ) ?  Boolean.valueOf( hRefLangEnabledStr.trim() ).booleanValue() : false;
        
        // Created before the flag check so the output key is always set, empty when the feature is
        // off.
        Collection<HRefLang> result = new ArrayList<HRefLang>();
        
        if(hRefLangEnabled)
        {
            // Input Parameters
            ProductBO product = (ProductBO) aPipelineDictionary.getRequired("ProductBO");
            
            // Input Parameters  
            Collection<LocaleInformation> locales = (Collection<LocaleInformation>) aPipelineDictionary.getRequired("Locales");
    
            // All entries refer to the same product and differ only in locale; an empty locale
            // collection yields an empty list.
            for (LocaleInformation locale : locales)
            {
            
                // The product reference is fetched again for each locale and supplies both SKU and
                // domain name.
                String link = createProductLink(product.getProductRef(), locale);
                HRefLang hrefLang = new HRefLang(locale, link);
                result.add(hrefLang);
                
                
            }
        }
        aPipelineDictionary.put("HRefLangList", result);

        return PIPELET_NEXT;
    }

    /**
     * @param aProductRef the product to link
     * @param aLocaleInformation the locale of the link
     * @return the product link for the given locale
     */
    protected String createProductLink(ProductRef aProductRef, LocaleInformation aLocaleInformation)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("product://").append(aProductRef.getProductSKU()).append("@").append(aProductRef.getDomainName()).append("?localeId=").append(aLocaleInformation.getLocaleID());
        return builder.toString();    
    }
}
