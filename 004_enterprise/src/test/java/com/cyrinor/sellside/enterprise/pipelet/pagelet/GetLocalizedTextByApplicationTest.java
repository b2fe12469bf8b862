/*
 * Checks that GetLocalizedTextByApplication and GetTextsFromLocalizationContext search texts
 * through LocalizationQueryMgr in the lead locale from LocaleMgr, not in the Locale given in the
 * dictionary. Both return the hits as the LocalizationTexts iterator. Managers are registered in
 * NamingMgr before each test and cleared after it. Only GetLocalizedTextByApplication is injected
 * explicitly with injectMembers.
 */
package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationQueryMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationSearchResult;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Also covers {@link GetTextsFromLocalizationContext}, which runs the same search with the managers of the naming
 * manager.
 */
class GetLocalizedTextByApplicationTest
{
    /**
     * The query stubs match only this locale. The dictionary's Locale is a different mock, so a
     * search made with it would get Mockito's empty list and fail the assertions.
     */
    private final LocaleInformation lead = mock(LocaleInformation.class);

    private final LocalizationQueryMgr queryMgr = mock(LocalizationQueryMgr.class);

    /**
     * A real context built from a mocked Application. It is shared, so the instance put into the
     * dictionary is the one the stubs match on.
     */
    private final LocalizationContext context = LocalizationContext.create(mock(Application.class));

    @BeforeEach
    void setUpHost()
    {
        LocaleMgr localeMgr = mock(LocaleMgr.class);
        when(localeMgr.getLeadLocale()).thenReturn(lead);
        NamingMgr.register(LocaleMgr.class, localeMgr);
        NamingMgr.register(LocalizationQueryMgr.class, queryMgr);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Fills every input the pipelets read; each test then changes only the search values or
     * removes an entry.
     */
    private PipelineDictionary dict(String key, String value, String searchType)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("LocalizationContext", context);
        dict.put("Locale", mock(LocaleInformation.class));
        dict.put("SearchedKey", key);
        dict.put("SearchedValue", value);
        dict.put("SearchType", searchType);
        return dict;
    }

    @Test
    void textsAreSearchedInTheLeadLocale() throws Exception
    {
        List<LocalizationSearchResult> byKey = Arrays.asList(mock(LocalizationSearchResult.class), mock(LocalizationSearchResult.class));
        List<LocalizationSearchResult> empty = Arrays.asList(mock(LocalizationSearchResult.class));
        // The stubs pair each search type with one argument set: KEY searches by key with null
        // value and false, and EMPTY searches with null key, empty value and true.
        when(queryMgr.findLocalization(context, lead, "checkout.title", null, false)).thenReturn(byKey);
        when(queryMgr.findLocalization(context, lead, null, "", true)).thenReturn(empty);
        GetLocalizedTextByApplication pipelet = new GetLocalizedTextByApplication();
        NamingMgr.injectMembers(pipelet);

        PipelineDictionary dict = dict("checkout.title", null, "KEY");
        assertEquals(1, pipelet.execute(dict));
        assertEquals(byKey, Lists.newArrayList(dict.<Iterator<?>>get("LocalizationTexts")));
        dict = dict(null, "", "EMPTY");
        // GetTextsFromLocalizationContext is not injected here, yet it is expected to find the
        // same managers.
        assertEquals(1, new GetTextsFromLocalizationContext().execute(dict));
        assertEquals(empty, Lists.newArrayList(dict.<Iterator<LocalizationSearchResult>>get("LocalizationTexts")));
    }

    @Test
    void missingContextFails()
    {
        PipelineDictionary dict = dict("key", null, null);
        // SearchType is also null here, so failure is expected on the missing context whatever the
        // other inputs are.
        dict.remove("LocalizationContext");
        GetLocalizedTextByApplication pipelet = new GetLocalizedTextByApplication();
        NamingMgr.injectMembers(pipelet);

        assertThrows(PipeletExecutionException.class, () -> pipelet.execute(dict));
        // Both pipelets must reject a missing LocalizationContext in the same way.
        assertThrows(PipeletExecutionException.class, () -> new GetTextsFromLocalizationContext().execute(dict));
    }
}
