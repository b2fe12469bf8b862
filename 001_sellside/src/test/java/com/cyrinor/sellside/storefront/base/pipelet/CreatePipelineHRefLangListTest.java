/*
 * Checks that the pipeline variant of the hreflang pipelet links a named pipeline action once per
 * locale and appends the optional parameter string after the locale id.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CreatePipelineHRefLangListTest
{
    @Test
    void pipelineLinksCarryTheGivenParameters() throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        // Upper case TRUE is used here while the other hreflang tests use true, so the flag is
        // expected to be read regardless of case.
        dict.put("HRefLangEnabled", "TRUE");
        dict.put("PipelineAction", "ViewProduct-Start");
        dict.put("Parameter", "SKU=4711");
        dict.put("Locales", Arrays.asList(CreateCategoryHRefLangListTest.locale("en_US"),
                        CreateCategoryHRefLangListTest.locale("de_DE")));

        new CreatePipelineHRefLangList().execute(dict);
        assertEquals(Arrays.asList("en_US pipeline://ViewProduct-Start?localeId=en_US&SKU=4711",
                        "de_DE pipeline://ViewProduct-Start?localeId=de_DE&SKU=4711"),
                        CreateCategoryHRefLangListTest.links(dict));

        // The second run on the same dictionary has no Parameter, so the link must end right after
        // the locale id; only the first link is checked.
        dict.remove("Parameter");
        new CreatePipelineHRefLangList().execute(dict);
        assertEquals("en_US pipeline://ViewProduct-Start?localeId=en_US", CreateCategoryHRefLangListTest.links(dict).get(0));
    }
}
