package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.sellside.application.b2c.capi.seo.HRefLang;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Pipelet creates a {@link HRefLang} list for the given PageletEntryPoint
 */
public class CreatePageHRefLangList extends Pipelet
{
    
    /**
     * (non-Javadoc)
     * @throws PipeletExecutionException 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException
    {
        String hRefLangEnabledStr = (String)aPipelineDictionary.getOptional("HRefLangEnabled");
        // Boolean.valueOf yields true only for "true" in any case, so " TRUE " enables after
        // trimming, while "yes", "1" or null leave the feature off.
        boolean hRefLangEnabled = ( null != hRefLangEnabledStr ) ?  Boolean.valueOf( hRefLangEnabledStr.trim() ).booleanValue() : false;
        
        // The list is stored even when the feature is off, so later steps get an empty list rather
        // than no entry.
        Collection<HRefLang> result = new ArrayList<HRefLang>();
        
        if(hRefLangEnabled)
        {
            // Input Parameters
            PageletEntryPoint pageletEntryPoint = (PageletEntryPoint) aPipelineDictionary.getRequired("PageletEntryPoint");
            
            // Input Parameters  
            Collection<LocaleInformation> locales = (Collection<LocaleInformation>) aPipelineDictionary.getRequired("Locales");
    
            // Entries follow the locale collection's iteration order; an empty collection gives an
            // empty list.
            for (LocaleInformation locale : locales)
            {
            
                String link = createPageLink(pageletEntryPoint, locale);
                HRefLang hrefLang = new HRefLang(locale, link);
                result.add(hrefLang);
                            
            }
        }
        aPipelineDictionary.put("HRefLangList", result);

        return PIPELET_NEXT;
    }

    /**
     * @param pageletEntryPoint the page to link
     * @param aLocaleInformation the locale of the link
     * @return the page link for the given locale
     */
    protected String createPageLink(PageletEntryPoint pageletEntryPoint, LocaleInformation aLocaleInformation)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("page://").append(pageletEntryPoint.getId()).append("?localeId=").append(aLocaleInformation.getLocaleID());
        return builder.toString();    
    }
}
