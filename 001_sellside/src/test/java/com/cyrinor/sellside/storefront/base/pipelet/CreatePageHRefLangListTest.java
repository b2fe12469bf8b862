/*
 * Checks that the page variant of the hreflang pipelet builds one link per locale from a pagelet
 * entry point's id, using the locale and link helpers of CreateCategoryHRefLangListTest.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CreatePageHRefLangListTest
{
    @Test
    void onePageLinkPerLocale() throws Exception
    {
        PageletEntryPoint page = mock(PageletEntryPoint.class);
        // Only the entry point's id is stubbed, so the id is the one thing about the page that can
        // reach the links.
        when(page.getId()).thenReturn("systempage.helpdesk");
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("HRefLangEnabled", "true");
        dict.put("PageletEntryPoint", page);
        // Two locales are given, so two links are expected, in the order the locales are listed.
        dict.put("Locales", Arrays.asList(CreateCategoryHRefLangListTest.locale("en_US"),
                        CreateCategoryHRefLangListTest.locale("fr_FR")));

        new CreatePageHRefLangList().execute(dict);

        assertEquals(Arrays.asList("en_US page://systempage.helpdesk?localeId=en_US",
                        "fr_FR page://systempage.helpdesk?localeId=fr_FR"), CreateCategoryHRefLangListTest.links(dict));
    }
}
