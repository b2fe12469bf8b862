/*
 * Checks that the product variant of the hreflang pipelet names the product by the SKU and
 * repository of its ProductRef, with one link per locale.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.product.capi.ProductBO;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CreateProductHRefLangListTest
{
    @Test
    void productLinksNameSkuAndRepository() throws Exception
    {
        ProductBO product = mock(ProductBO.class);
        when(product.getProductRef()).thenReturn(new ProductRef("4711", "inSPIRED-Master"));
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("HRefLangEnabled", "true");
        dict.put("ProductBO", product);
        dict.put("Locales", Arrays.asList(CreateCategoryHRefLangListTest.locale("en_US"),
                        CreateCategoryHRefLangListTest.locale("de_DE")));

        new CreateProductHRefLangList().execute(dict);

        // The localeId query repeats each listed locale, in list order, after the product part.
        assertEquals(Arrays.asList("en_US product://4711@inSPIRED-Master?localeId=en_US",
                        "de_DE product://4711@inSPIRED-Master?localeId=de_DE"), CreateCategoryHRefLangListTest.links(dict));
    }
}
