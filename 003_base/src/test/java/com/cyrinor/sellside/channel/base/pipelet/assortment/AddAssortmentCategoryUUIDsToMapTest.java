/*
 * Checks the two assortment pipelets as a round trip. One splits comma-separated category UUIDs
 * into ParameterValues entries ProductCategories_1, _2 and so on, each holding at most 150 UUIDs,
 * each followed by a comma. The other reads those attributes back through the configuration's
 * persistent object extension and joins them in index order. Reading stops at the first missing or
 * empty chunk.
 */
package com.cyrinor.sellside.channel.base.pipelet.assortment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.product.validation.capi.assortment.config.ProductValidationAssortmentConfigurationBO;
import com.cyrinor.component.product.validation.internal.assortment.orm.ProductValidationAssortmentPO;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class AddAssortmentCategoryUUIDsToMapTest
{
    /**
     * Runs the splitting pipelet on one dictionary and returns the chunk map it puts under
     * ParameterValues.
     */
    private static Map<String, String> chunk(String uuids) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ConcatenatedUUIDs", uuids);
        new AddAssortmentCategoryUUIDsToMap().execute(dict);
        return dict.get("ParameterValues");
    }

    @SuppressWarnings("unchecked")
    private static String rejoin(Map<String, String> attributes) throws Exception
    {
        ProductValidationAssortmentPO po = mock(ProductValidationAssortmentPO.class);
        when(po.getAttribute(anyString())).thenAnswer(i -> attributes.get(i.getArgument(0)));
        PersistentObjectBOExtension<ProductValidationAssortmentPO> extension = mock(PersistentObjectBOExtension.class);
        when(extension.getPersistentObject()).thenReturn(po);
        ProductValidationAssortmentConfigurationBO configuration = mock(ProductValidationAssortmentConfigurationBO.class);
        when(configuration.getExtension(PersistentObjectBOExtension.class)).thenReturn(extension);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ProductValidationAssortmentConfigurationBO", configuration);
        new GetAssortmentCategoriesFromExtension().execute(dict);
        return dict.get("ProductCategories");
    }

    @Test
    void uuidsAreChunkedBy150AndRejoinedInIndexOrder() throws Exception
    {
        // Builds 301 UUIDs, "c1" through "c301", joined by commas.
        String uuids = IntStream.rangeClosed(1, 301).mapToObj(i -> "c" + i).collect(Collectors.joining(","));

        Map<String, String> chunks = chunk(uuids);

        // 301 UUIDs give chunks of 150, 150 and 1, so three entries.
        assertEquals(3, chunks.size());
        assertEquals(150, chunks.get("ProductCategories_1").split(",").length);
        // Each UUID keeps a trailing comma, so chunk 2 is "c151," through "c300,".
        assertEquals(IntStream.rangeClosed(151, 300).mapToObj(i -> "c" + i + ",").collect(Collectors.joining()),
                        chunks.get("ProductCategories_2"));
        assertEquals("c301,", chunks.get("ProductCategories_3"));
        // Joining the chunks gives back the input plus one trailing comma, since every UUID ends
        // with a comma.
        assertEquals(uuids + ",", rejoin(chunks));
        // Input shorter than 150 UUIDs still forms one chunk, "a,b,".
        assertEquals("a,b,", rejoin(chunk("a,b")));
    }

    @Test
    void rejoiningStopsAtTheFirstEmptyChunk() throws Exception
    {
        // The empty second chunk ends reading, so "c," in the third chunk never appears.
        assertEquals("a,", rejoin(Map.of("ProductCategories_1", "a,", "ProductCategories_2", "", "ProductCategories_3", "c,")));
        // With no ProductCategories_1 at all, the result is an empty string rather than null.
        assertEquals("", rejoin(Map.of()));
    }
}
