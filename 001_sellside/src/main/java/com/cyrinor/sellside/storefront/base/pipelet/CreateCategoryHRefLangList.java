/*
 * Builds one HRefLang entry per supplied locale for a catalog category and stores the collection
 * in the pipeline dictionary under "HRefLangList". The optional "HRefLangEnabled" string gates the
 * work. When it is absent or not "true", neither the category nor the locales are read. An empty
 * list is still stored, so later steps always find the key. Each entry pairs a locale with the
 * link string built by createPageLink.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.sellside.application.b2c.capi.seo.HRefLang;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Creates a list of {@link HRefLang} objects from all configured locales for
 * the given category.
 *
 */
public class CreateCategoryHRefLangList extends Pipelet
{
    @Override
    public int execute(final PipelineDictionary pipelineDictionary) throws PipeletExecutionException 
    {
        // get target status
        String hRefLangEnabledStr = (String)pipelineDictionary.getOptional("HRefLangEnabled");
        // Boolean.valueOf is true only for "true" ignoring case, so " TRUE " enables this after
        // the trim while "yes" or "1" does not.
        final boolean hRefLangEnabled = null != hRefLangEnabledStr ? Boolean.valueOf(hRefLangEnabledStr.trim()) : false;
            
        // 'optional' to allow building reusable storefront cartridges
        final Collection<HRefLang> result = new ArrayList<HRefLang>();
            
        if(hRefLangEnabled) 
        {
            CatalogCategoryBO catalogCategoryBO = (CatalogCategoryBO) pipelineDictionary.getRequired("CatalogCategoryBO");
                
            @SuppressWarnings("unchecked")
            final Collection<LocaleInformation> locales = (Collection<LocaleInformation>) pipelineDictionary.getRequired("Locales");
            
            for (final LocaleInformation locale : locales) 
            {
                // href lang string
                final String link = createPageLink(catalogCategoryBO, locale);
                
                // Entries follow the iteration order of the locale collection.
                final HRefLang hrefLang = new HRefLang(locale, link);
                result.add(hrefLang);
            }
        }
        // HRefLangList
        pipelineDictionary.put("HRefLangList", result);
            
        return PIPELET_NEXT;
    }
    
    protected String createPageLink(final CatalogCategoryBO catalogCategoryBO, final LocaleInformation localeInformation) 
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("category://")
               .append(catalogCategoryBO.getName())
               .append("@")
               .append(catalogCategoryBO.getDomainName())
               .append("?localeId=").append(localeInformation.getLocaleID());          
        return builder.toString();
    }
}
