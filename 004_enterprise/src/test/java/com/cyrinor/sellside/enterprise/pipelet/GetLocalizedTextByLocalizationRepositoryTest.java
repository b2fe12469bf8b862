/*
 * Tests a pipelet that searches localization texts through the localization query manager and
 * outputs them as an iterator under LocalizationTexts. In both searches shown, the query receives
 * the lead locale from the locale manager rather than the Locale in the dictionary. It also
 * receives the application type's ManagementLocalizationKeyFilter as the key condition. A plain
 * search passes SearchedKey and SearchedValue with the flag false. SearchType empty passes a null
 * key and value with the flag true. Finally, a missing Locale still makes the pipelet fail, even
 * though the query does not use it.
 */
package com.cyrinor.sellside.enterprise.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationQueryMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationSearchResult;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.filter.LocalizationKeyCondition;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.ArrayList;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GetLocalizedTextByLocalizationRepositoryTest
{
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    @Test
    void textsAreSearchedInTheLeadLocaleWithoutTheManagementKeys() throws Exception
    {
        LocaleInformation lead = mock(LocaleInformation.class);
        LocaleMgr localeMgr = mock(LocaleMgr.class);
        when(localeMgr.getLeadLocale()).thenReturn(lead);
        LocalizationQueryMgr queryMgr = mock(LocalizationQueryMgr.class);
        NamingMgr.register(LocaleMgr.class, localeMgr);
        NamingMgr.register(LocalizationQueryMgr.class, queryMgr);
        GetLocalizedTextByLocalizationRepository pipelet = new GetLocalizedTextByLocalizationRepository();
        // Injection picks up the two managers registered just above.
        NamingMgr.injectMembers(pipelet);
        LocalizationKeyCondition ignored = mock(LocalizationKeyCondition.class);
        ApplicationType type = mock(ApplicationType.class);
        // The key condition is taken from the application type of the context's application.
        when(type.getNamedObject("ManagementLocalizationKeyFilter")).thenReturn(ignored);
        Application application = mock(Application.class);
        when(application.getApplicationType()).thenReturn(type);
        LocalizationContext context = LocalizationContext.create(application);
        List<LocalizationSearchResult> texts = Arrays.asList(mock(LocalizationSearchResult.class), mock(LocalizationSearchResult.class));
        List<LocalizationSearchResult> empty = Arrays.asList(mock(LocalizationSearchResult.class));
        // This stub matches only for the lead locale, the key and value and the false flag.
        when(queryMgr.findLocalization(context, lead, "account.title", "Konto", false, ignored)).thenReturn(texts);
        // The empty search expects a null key and value and the true flag.
        when(queryMgr.findLocalization(context, lead, null, null, true, ignored)).thenReturn(empty);

        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("LocalizationContext", context);
        // This locale is a different mock from lead, so the stub that matches lead shows that the
        // input locale is not passed to the query.
        dict.put("Locale", mock(LocaleInformation.class));
        dict.put("SearchedKey", "account.title");
        dict.put("SearchedValue", "Konto");
        assertEquals(1, pipelet.execute(dict));
        assertEquals(texts, Lists.newArrayList(dict.<Iterator<?>>get("LocalizationTexts")));

        dict = new PipelineDictionaryImpl();
        dict.put("LocalizationContext", context);
        dict.put("Locale", mock(LocaleInformation.class));
        // SearchType empty selects the second stub; no key or value is given.
        dict.put("SearchType", "empty");
        pipelet.execute(dict);
        assertEquals(empty, Lists.newArrayList(dict.<Iterator<?>>get("LocalizationTexts")));

        // The dictionary from the empty search is reused, now lacking only the Locale.
        dict.remove("Locale");
        // The lambda needs an effectively final variable, and dict was reassigned, so it gets this
        // alias.
        PipelineDictionary withoutLocale = dict;
        // Without a Locale, the pipelet raises a PipeletExecutionException rather than the
        // NoSuchElementException seen in the other pipelets.
        assertThrows(PipeletExecutionException.class, () -> pipelet.execute(withoutLocale));
    }
}
