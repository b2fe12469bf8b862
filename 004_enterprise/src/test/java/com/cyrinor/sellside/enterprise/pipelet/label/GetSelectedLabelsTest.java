/*
 * Checks that GetSelectedLabels picks from the Labels iterator those labels whose UUID appears in
 * the comma-separated LabelID string, and writes them as the SelectedLabels iterator. It also
 * checks the result order, blanks around IDs, unknown IDs and repeated labels.
 */
package com.cyrinor.sellside.enterprise.pipelet.label;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.foundation.capi.labeling.LabelPO;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class GetSelectedLabelsTest
{
    /**
     * Builds a fresh dictionary per call, expects exit 1 and copies the result iterator into a
     * list so it can be compared by order.
     */
    private static List<?> select(String labelIDs, LabelPO... labels) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("LabelID", labelIDs);
        dict.put("Labels", Arrays.asList(labels).iterator());
        assertEquals(1, new GetSelectedLabels().execute(dict));
        return Lists.newArrayList(dict.<Iterator<?>>get("SelectedLabels"));
    }

    @Test
    void labelsNamedInTheCommaListAreSelectedInLabelOrderAndUnknownIdsIgnored() throws Exception
    {
        LabelPO sale = AddAssignedLabelsTest.label("sale");
        LabelPO fresh = AddAssignedLabelsTest.label("new");
        LabelPO top = AddAssignedLabelsTest.label("top");

        // Blanks around "top" are expected to be ignored and "gone" matches nothing. The result
        // follows the label order (sale, then top), not the ID order (top, then sale).
        assertEquals(Arrays.asList(sale, top), select("top , gone,sale", sale, fresh, top));
        // The same label given twice in Labels is selected only once.
        assertEquals(Arrays.asList(fresh), select("new", fresh, fresh));
        // No matching ID still ends with exit 1 and an empty result rather than an error.
        assertEquals(Arrays.asList(), select("gone", sale));
    }
}
