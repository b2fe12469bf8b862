/*
 * Tests two preview pipelets that work on a product's valid-from date. GetPreviewDateForProduct
 * reads Product and MasterProduct from the pipeline dictionary and writes ProductStartDate.
 * UpdatePreviewDateForProduct selects a matching value on the PreviewDate attribute of the preview
 * context. Each test builds product mocks that stub only the availability status and the
 * valid-from date, and runs the pipelets against one shared dictionary.
 */
package com.cyrinor.sellside.preview.pipelet.product;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.sellside.preview.PreviewTestHost;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class GetPreviewDateForProductTest
{
    /**
     * Under JUnit 5's default per-method lifecycle, each test gets a new dictionary, so entries
     * never leak between tests. Within one test, successive pipelet runs do see each other's
     * entries.
     */
    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    @AfterEach
    void clearHost()
    {
        // Resets PreviewTestHost's static state after every test, so the next test does not start
        // with attributes or contexts left over from this one.
        PreviewTestHost.clear();
    }

    /**
     * The tests pass 1 for a product the pipelet counts as online and 0 for one it skips, as the
     * expected dates show.
     */
    private static Product product(int availabilityStatus, Date validFrom)
    {
        Product product = mock(Product.class);
        when(product.getAvailabilityStatus()).thenReturn(availabilityStatus);
        when(product.getValidFrom()).thenReturn(validFrom);
        return product;
    }

    /**
     * Both keys are written before each run. The method returns whatever the pipelet stored under
     * ProductStartDate, which may be null.
     */
    private Date startDate(Product product, Product master)
    {
        dict.put("Product", product);
        dict.put("MasterProduct", master);
        new GetPreviewDateForProduct().execute(dict);
        return dict.get("ProductStartDate");
    }

    @Test
    void earlierValidFromOfOnlineProductAndMasterIsTheDefaultDate()
    {
        // Two instants 1,000,000 ms apart, so "earlier" is never a tie.
        Date early = new Date(1_000_000L);
        Date late = new Date(2_000_000L);

        // The first two checks swap product and master: the earlier date wins when both are
        // online, whichever side holds it.
        assertEquals(early, startDate(product(1, late), product(1, early)));
        assertEquals(early, startDate(product(1, early), product(1, late)));
        // An offline product's date is skipped even though it is earlier, so the online master's
        // late date is returned. The next check is the mirror case: an offline master is skipped.
        assertEquals(late, startDate(product(0, early), product(1, late)));
        assertEquals(early, startDate(product(1, early), product(0, late)));
        // Without a master, an online product's own date is used. An offline product with no
        // master yields null.
        assertEquals(late, startDate(product(1, late), null));
        assertNull(startDate(product(0, late), null));
    }

    @SuppressWarnings("unchecked")
    private static List<List<Object>> selections(PreviewConfigurationAttribute<?> attribute)
    {
        // The captor records every setSelectedValueObjects call, in order.
        ArgumentCaptor<Collection<Object>> selected = ArgumentCaptor.forClass(Collection.class);
        verify((PreviewConfigurationAttribute<Object>)attribute, atLeastOnce()).setSelectedValueObjects(selected.capture());
        // Each captured collection is copied into a List, so the comparison below uses list
        // equality whatever collection type the pipelet passed. List.copyOf throws if an element
        // is null.
        return selected.getAllValues().stream().map(List::copyOf).collect(Collectors.toList());
    }

    @Test
    @SuppressWarnings("deprecation")
    void validFromOfOnlineProductBecomesTheSelectedDefaultPreviewDate()
    {
        Date validFrom = new Date(1_000_000L);
        // An attribute with no current value. The pipelet has to find the date value through
        // getValueByID.
        PreviewConfigurationAttribute<?> date = attribute("PreviewDate", null);
        // doReturn avoids the compile-time generic check that when(...).thenReturn would hit on a
        // wildcard Class return type.
        doReturn(Date.class).when(date).getValueObjectClass();
        PreviewConfigurationAttributeValue value = mock(PreviewConfigurationAttributeValue.class);
        // The value is found only when the ID equals validFrom.toString(), so this pins the string
        // form the pipelet uses for the lookup.
        when(date.getValueByID(any(), eq(validFrom.toString()))).thenReturn(value);
        dict.put("PreviewContextBO", new PreviewTestHost().previewContext("ctx", date));

        // Three runs on the same attribute: an online product with a date, an offline product with
        // a date, and an online product without a date.
        dict.put("Product", product(1, validFrom));
        new UpdatePreviewDateForProduct().execute(dict);
        dict.put("Product", product(0, validFrom));
        new UpdatePreviewDateForProduct().execute(dict);
        dict.put("Product", product(1, null));
        new UpdatePreviewDateForProduct().execute(dict);

        // Only the first run selects the date. An offline product or a missing date leads to an
        // empty selection rather than no call at all.
        assertEquals(Arrays.asList(Collections.singletonList(validFrom), Collections.emptyList(), Collections.emptyList()),
                        selections(date));
        // The value found by ID is also marked as the default.
        verify(value).setDefault(true);
    }
}
