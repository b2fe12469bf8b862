/*
 * Checks that the concatenating pipelet walks the AttributeValues iterator and appends the string
 * value of every ProductCategories chunk attribute in iteration order. It skips attributes with
 * other names and yields an empty string when no chunk is found.
 */
package com.cyrinor.sellside.channel.base.pipelet.assortment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.foundation.util.ResettableIteratorImpl;
import com.cyrinor.component.product.validation.internal.assortment.orm.ProductValidationAssortmentPOAttributeValuePO;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class GetAssortmentCategoryUUIDsConcatenatedTest
{
    private static ProductValidationAssortmentPOAttributeValuePO value(String name, String value)
    {
        ProductValidationAssortmentPOAttributeValuePO attribute = mock(ProductValidationAssortmentPOAttributeValuePO.class);
        when(attribute.getName()).thenReturn(name);
        when(attribute.getStringValue()).thenReturn(value);
        return attribute;
    }

    /**
     * Wraps the attribute values in a ResettableIteratorImpl as the pipelet's input, then returns
     * its ProductCategories output.
     */
    private static String concatenate(ProductValidationAssortmentPOAttributeValuePO... values) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("AttributeValues", new ResettableIteratorImpl<>(Arrays.asList(values)));
        new GetAssortmentCategoryUUIDsConcatenated().execute(dict);
        return dict.get("ProductCategories");
    }

    @Test
    void categoryChunksAreJoinedAndOtherAttributesSkipped() throws Exception
    {
        // "Status" lies between the two chunks but is not added; the chunks join directly, as
        // "a,b," plus "c,".
        assertEquals("a,b,c,", concatenate(value("ProductCategories_1", "a,b,"), value("Status", "active"),
                        value("ProductCategories_2", "c,")));
        assertEquals("", concatenate(value("Status", "active")));
    }
}
