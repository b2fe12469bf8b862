package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.sellside.application.b2c.capi.seo.HRefLang;

import java.util.ArrayList;
import java.util.Collection;

public class CreatePipelineHRefLangList extends Pipelet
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
        // Only "true" in any case enables the feature; null or any other text disables it.
        boolean hRefLangEnabled = ( null != hRefLangEnabledStr ) ?  Boolean.valueOf( hRefLangEnabledStr.trim() ).booleanValue() : false;
        
        // Stored even when disabled, so consumers always find a list under the output key.
        Collection<HRefLang> result = new ArrayList<HRefLang>();
        
        if(hRefLangEnabled)
        {
            
            // Input Parameters
            String pipelineAction = (String) aPipelineDictionary.getRequired("PipelineAction");
            // Optional; when null, the links carry only the locale query parameter.
            String parameter = (String) aPipelineDictionary.getOptional("Parameter");
            
            // Input Parameters  
            Collection<LocaleInformation> locales = (Collection<LocaleInformation>) aPipelineDictionary.getRequired("Locales");
    
            // Each locale yields one entry, in the collection's iteration order.
            for (LocaleInformation locale : locales)
            {
            
                String link = createPipelineLink(pipelineAction, parameter, locale);
                HRefLang hrefLang = new HRefLang(locale, link);
                result.add(hrefLang);
                            
            }
        }
        aPipelineDictionary.put("HRefLangList", result);

        return PIPELET_NEXT;
    }

    /**
     * Puts the action first, then the locale id, then the raw parameter text.
     */
    protected String createPipelineLink(String pipelineAction, String parameter, LocaleInformation aLocaleInformation)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("pipeline://").append(pipelineAction).append("?localeId=").append(aLocaleInformation.getLocaleID());
        if (parameter != null)
        {
            builder.append("&").append(parameter);
        }
        return builder.toString();
    }    
}
