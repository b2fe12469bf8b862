/*
 * Tests a pipelet that builds an hreflang list for a catalog category, with one entry per locale
 * in the Locales list. It does so only when the HRefLangEnabled flag is true. links() flattens the
 * HRefLangList result into "localeId link" strings so whole lists can be compared. The first test
 * checks the generated link format and locale order. The second shows that a missing or false flag
 * gives an empty list, and that an enabled flag without a category throws.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.sellside.application.b2c.capi.seo.HRefLang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class CreateCategoryHRefLangListTest
{
    static LocaleInformation locale(String id)
    {
        LocaleInformation locale = mock(LocaleInformation.class);
        when(locale.getLocaleID()).thenReturn(id);
        return locale;
    }

    /**
     * links() iterates the output directly, so the pipelet must always write HRefLangList, even
     * when it is empty.
     */
    static List<String> links(PipelineDictionary dict)
    {
        List<String> links = new ArrayList<>();
        for (HRefLang hrefLang : dict.<Collection<HRefLang>>get("HRefLangList"))
        {
            links.add(hrefLang.getLocaleInformation().getLocaleID() + " " + hrefLang.getLink());
        }
        return links;
    }

    @Test
    void oneCategoryLinkPerLocale() throws Exception
    {
        CatalogCategoryBO category = mock(CatalogCategoryBO.class);
        when(category.getName()).thenReturn("Cameras");
        when(category.getDomainName()).thenReturn("inSPIRED-Computers");
        PipelineDictionary dict = new PipelineDictionaryImpl();
        // The value is padded with spaces and still enables the list, so the flag is trimmed
        // before it is read.
        dict.put("HRefLangEnabled", " true ");
        dict.put("CatalogCategoryBO", category);
        dict.put("Locales", Arrays.asList(locale("en_US"), locale("de_DE")));

        new CreateCategoryHRefLangList().execute(dict);

        assertEquals(Arrays.asList("en_US category://Cameras@inSPIRED-Computers?localeId=en_US",
                        "de_DE category://Cameras@inSPIRED-Computers?localeId=de_DE"), links(dict));
    }

    @Test
    void disabledGivesAnEmptyListAndEnabledNeedsTheCategory() throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Locales", Arrays.asList(locale("en_US")));
        // With no HRefLangEnabled entry at all, the output is an empty list rather than missing.
        new CreateCategoryHRefLangList().execute(dict);
        assertTrue(links(dict).isEmpty());

        dict.put("HRefLangEnabled", "false");
        new CreateCategoryHRefLangList().execute(dict);
        assertTrue(links(dict).isEmpty());

        dict.put("HRefLangEnabled", "true");
        // The same dictionary is reused and never gets a CatalogCategoryBO, so enabling the flag
        // makes the pipelet fail with NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> new CreateCategoryHRefLangList().execute(dict));
    }
}
