package com.cyrinor.sellside.enterprise.pipelet;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationQueryMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationSearchResult;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.filter.LocalizationKeyCondition;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;

import javax.inject.Inject;

/**
 * search within the localizations in the lead language
 */
@Deprecated
public class GetLocalizedTextByLocalizationRepository extends Pipelet {

    /**
     * Reference to a LocalizationKeyCondition which restricts the displayed keys for LC
     */
    public static final String MANAGEMENT_LOCALIZATION_KEY_FILTER = "ManagementLocalizationKeyFilter";

    public static final String DN_LOCALE = "Locale";

    /**
     * Date name for the key identifying the text to find.
     */
    public static final String DN_SEARCHED_KEY = "SearchedKey";

    /**
     * Date name for the text to search.
     */
    public static final String DN_SEARCHED_VALUE = "SearchedValue";

    /**
     * Date name for the search type to search. Values are SearchType.EMPTY or SearchType.NOT_EMPTY
     */
    public static final String DN_SEARCH_TYPE = "SearchType";

    /**
     * Date name for the found text (Iterator)
     */
    public static final String DN_LOCALIZATION_TEXTS = "LocalizationTexts";

    /**
     * Date name for the localization context
     */
    public static final String DN_LOCALIZATION_CONTEXT = "LocalizationContext";

    @Inject
    private LocaleMgr localeMgr;

    @Inject
    private LocalizationQueryMgr localizationQueryMgr;

    /**
     * Execute the pipelet searching for the specified localization key or text. search within
     * the localizations in the lead language
     * 
     * @param dict
     *            The pipeline dictionary.
     * @return Returns 1: The matching localized texts are found.
     * @throws PipeletExecutionException
     *             Technical exception
     */
    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException {

        LocalizationContext localizationContext = (LocalizationContext) dict.get(DN_LOCALIZATION_CONTEXT);

        if (null == localizationContext) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOCALIZATION_CONTEXT
                            + "' not available in pipeline dictionary.");
        }

        final LocaleInformation locale = (LocaleInformation) dict.get(DN_LOCALE);

        if (null == locale) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOCALE
                            + "' not available in pipeline dictionary.");
        }

        final String searchType = (String) dict.get(DN_SEARCH_TYPE);
        final String searchedValue = (String) dict.get(DN_SEARCHED_VALUE);
        final String searchedKey = (String) dict.get(DN_SEARCHED_KEY);

        LocaleInformation leadLocale = localeMgr.getLeadLocale();

        LocalizationKeyCondition ignoreKeys = (LocalizationKeyCondition) localizationContext.getApplicationType()
                        .getNamedObject(MANAGEMENT_LOCALIZATION_KEY_FILTER);

        Collection<LocalizationSearchResult> localizationTexts = localizationQueryMgr.findLocalization(localizationContext, leadLocale,
                        searchedKey, searchedValue,
                        ((searchType != null) && searchType.equalsIgnoreCase("EMPTY")), ignoreKeys);

        dict.put(DN_LOCALIZATION_TEXTS, localizationTexts.iterator());

        return PIPELET_NEXT;
    }

}
