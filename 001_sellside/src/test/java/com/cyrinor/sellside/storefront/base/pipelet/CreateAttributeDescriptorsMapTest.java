/*
 * Tests a pipelet that reads a ProductBO and an iterator of AttributeDescriptors from the
 * dictionary. It writes a map under AttributeDescriptorsMap that links each attribute value the
 * product has to its descriptor. Descriptors whose ID gives no value on the product are left out
 * of the map.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.foundation.capi.attributegroup.AttributeDescriptor;
import com.cyrinor.component.product.capi.ProductBO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CreateAttributeDescriptorsMapTest
{
    /**
     * Builds a descriptor mock that only answers getID(), which is all the pipelet needs to look
     * up the product's value.
     */
    private static AttributeDescriptor descriptor(String id)
    {
        AttributeDescriptor descriptor = mock(AttributeDescriptor.class);
        when(descriptor.getID()).thenReturn(id);
        return descriptor;
    }

    @Test
    void descriptorsOfTheAttributesTheProductHasAreMappedByItsValues() throws Exception
    {
        AttributeValue weight = mock(AttributeValue.class);
        AttributeValue color = mock(AttributeValue.class);
        ProductBO product = mock(ProductBO.class);
        when(product.getAttributeValue("Weight")).thenReturn(weight);
        when(product.getAttributeValue("Color")).thenReturn(color);
        AttributeDescriptor weightDescriptor = descriptor("Weight");
        AttributeDescriptor colorDescriptor = descriptor("Color");
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ProductBO", product);
        // The "Size" descriptor sits between the other two, but the product has no stub for
        // "Size". Mockito returns null for it, so the expected map holds only Weight and Color.
        dict.put("AttributeDescriptors", Arrays.asList(weightDescriptor, descriptor("Size"), colorDescriptor).iterator());

        new CreateAttributeDescriptorsMap().execute(dict);

        Map<AttributeValue, AttributeDescriptor> expected = new HashMap<>();
        expected.put(weight, weightDescriptor);
        expected.put(color, colorDescriptor);
        // HashMap equality compares entries, and mocks compare by identity, so keys and values
        // must be the exact mocks created above.
        assertEquals(expected, dict.get("AttributeDescriptorsMap"));
    }
}
