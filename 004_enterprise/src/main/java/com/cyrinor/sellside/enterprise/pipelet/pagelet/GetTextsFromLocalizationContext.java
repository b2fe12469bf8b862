package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationQueryMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationSearchResult;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;

/**
 *
 * This pipelet can be used to search for equal localization values in a localization context. One may search
 * for empty values explicitly (see below). The search is done in the lead locale.
 */
@Deprecated
public class GetTextsFromLocalizationContext extends Pipelet
{
    /** the localization context */
    public static final String DN_LOCALIZATION_CONTEXT = "LocalizationContext";
    /** the locale */
    public static final String DN_LOCALE = "Locale";
    /** the value to search for according to the given search type */
    public static final String DN_SEARCHED_VALUE = "SearchedValue";

    /**
     * the key to search for
     */
    public static final String DN_SEARCHED_KEY = "SearchedKey";

    /**
     * either {@code EMPTY} (case insensitive) to search for exactly empty values, or any other value
     * or {@code null} to search regardless of the values
     */
    public static final String DN_SEARCH_TYPE = "SearchType";

    /** the messages retrieved based on the search criteria */
    public static final String DN_LOCALIZATION_TEXTS = "LocalizationTexts";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Key, value and search type are optional. A null is passed on to the query unchanged.
        final String searchedKey = (String)dict.get(DN_SEARCHED_KEY);
        final String searchedValue = (String)dict.get(DN_SEARCHED_VALUE);
        final String searchType = (String) dict.get(DN_SEARCH_TYPE);
    
        final LocalizationContext localizationContext = (LocalizationContext)dict.get(DN_LOCALIZATION_CONTEXT);
        // Missing mandatory inputs raise an exception instead of returning an error code.
        if(null == localizationContext)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOCALIZATION_CONTEXT + "' not available in pipeline dictionary.");
        }
        
        final LocaleInformation locale = (LocaleInformation)dict.get(DN_LOCALE);
        if(null == locale)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOCALE + "' not available in pipeline dictionary.");
        }
       
        LocaleMgr localeMgr = (LocaleMgr) NamingMgr.getManager(LocaleMgr.class);
        // The search always runs in the lead locale, as the class comment states.
        LocaleInformation leadLocale = localeMgr.getLeadLocale();
        
        final Collection<LocalizationSearchResult> localizationTexts = ((LocalizationQueryMgr)NamingMgr.getManager(LocalizationQueryMgr.class))
                        .findLocalization(localizationContext, leadLocale,  searchedKey, searchedValue, 
                        searchType != null && searchType.equalsIgnoreCase("EMPTY"));
        
        // Callers get an iterator, so the texts can be walked only once.
        dict.put(DN_LOCALIZATION_TEXTS, localizationTexts.iterator());
        
        return PIPELET_NEXT;
    }
}
