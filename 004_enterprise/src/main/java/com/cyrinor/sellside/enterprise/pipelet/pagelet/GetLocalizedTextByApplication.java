/*
 * Looks up localized texts for a localization context. Two inputs are mandatory: a context and a
 * locale. Optional key, value and search type filters are read from the dictionary and passed to
 * the localization query manager, and an iterator over the matches is stored under the output key.
 */
package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationQueryMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationSearchResult;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;

import javax.inject.Inject;

/**
 * Retrieves a collection of localiazated texts. The search criteria can be adjusted by different search filter (KEY, VALUE or EMPTY).
 */
@Deprecated
public class GetLocalizedTextByApplication extends Pipelet
{
    public static final String DN_LOCALE = "Locale"; // mandatory - input
    public static final String DN_SEARCHED_KEY = "SearchedKey"; // optional - input
    public static final String DN_SEARCHED_VALUE = "SearchedValue"; // optional - input
    /**
     * Only the text EMPTY, compared ignoring case, changes the query; any other value, or none at
     * all, is passed as false.
     */
    public static final String DN_SEARCH_TYPE = "SearchType"; // optional - input
    public static final String DN_LOCALIZATION_TEXTS = "LocalizationTexts"; // mandatory - output

    public static final String DN_LOCALIZATION_CONTEXT = "LocalizationContext"; // mandatory - input
    
    /**
     * Supplies the lead locale that the query is run for.
     */
    @Inject    
    private LocaleMgr localeMgr;
    /**
     * Performs the search itself; its result collection is exposed only as an iterator.
     */
    @Inject
    private LocalizationQueryMgr localizationQueryMgr;

    /**
     * <p>Executes this pipelet.</P>
     * @param dict the pipeline dictionary.
     * @return the status value to be used for the pipeline flow.
     * @exception PipeletExecutionException  if there are exceptions while processing the pipelet.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Both mandatory inputs are checked before any manager is called, so a missing one fails
        // the pipelet with a message that names the missing key.
        LocalizationContext localizationContext = (LocalizationContext) dict.get(DN_LOCALIZATION_CONTEXT);
        if (null == localizationContext)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOCALIZATION_CONTEXT + "' not available in pipeline dictionary.");
        }
        LocaleInformation locale = (LocaleInformation) dict.get(DN_LOCALE);
        if (null == locale)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOCALE + "' not available in pipeline dictionary.");
        }
        // These filters are optional; a null value is handed to the query unchanged.
        String searchType = (String) dict.get(DN_SEARCH_TYPE);
        String searchedValue = (String) dict.get(DN_SEARCHED_VALUE);
        String searchedKey = (String) dict.get(DN_SEARCHED_KEY);
        
        
        
        // The query is made for the lead locale from the locale manager.
        LocaleInformation leadLocale = localeMgr.getLeadLocale();
        // Example: SearchType "empty" yields true, "KEY" yields false, and null yields false
        // without calling equalsIgnoreCase.
        Collection<LocalizationSearchResult> localizationTexts = localizationQueryMgr.findLocalization(localizationContext,
                                                                                                       leadLocale,
                                                                                                       searchedKey,
                                                                                                       searchedValue,
                                                                                                       searchType != null && searchType.equalsIgnoreCase("EMPTY"));

        // Storing an iterator means a consumer can walk the results only once.
        dict.put(DN_LOCALIZATION_TEXTS, localizationTexts.iterator());
        return PIPELET_NEXT;
    }
}
