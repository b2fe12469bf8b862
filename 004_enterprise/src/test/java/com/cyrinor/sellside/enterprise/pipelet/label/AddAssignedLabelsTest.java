/*
 * Runs three label pipelets in the order a pipeline would, all against one shared dictionary, and
 * checks that labels assigned to two products are collected once each. The dictionary is the only
 * shared state, so the order matters: CreateProcessedLabelsMap must run first to set up
 * ProcessedLabelsMap. Each AddAssignedLabels call then reads a fresh AssignedLabels iterator.
 * CreateLabelsIterator runs last and turns the collected labels into the Labels iterator.
 */
package com.cyrinor.sellside.enterprise.pipelet.label;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.foundation.capi.labeling.LabelPO;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The label pipelets as a pipeline runs them: create the map, add the labels of each product, iterate them.
 */
class AddAssignedLabelsTest
{
    /**
     * Mock label with only its UUID stubbed, which is all the label pipelets are expected to
     * compare; GetSelectedLabelsTest reuses it.
     */
    static LabelPO label(String uuid)
    {
        LabelPO label = mock(LabelPO.class);
        when(label.getUUID()).thenReturn(uuid);
        return label;
    }

    @Test
    void labelsOfSeveralProductsAreCollectedOnceEach() throws Exception
    {
        LabelPO sale = label("sale");
        LabelPO fresh = label("new");
        LabelPO top = label("top");
        PipelineDictionary dict = new PipelineDictionaryImpl();

        assertEquals(1, new CreateProcessedLabelsMap().execute(dict));
        // The plain string among the labels is expected to be skipped rather than fail the
        // pipelet.
        dict.put("AssignedLabels", Arrays.asList(sale, "no label", fresh).iterator());
        assertEquals(1, new AddAssignedLabels().execute(dict));
        dict.put("AssignedLabels", Arrays.asList(fresh, top).iterator());
        assertEquals(1, new AddAssignedLabels().execute(dict));
        assertEquals(1, new CreateLabelsIterator().execute(dict));

        // Five entries arrive over two iterators: sale, the string, fresh, fresh again and top.
        // Dropping the string and the repeated fresh leaves 3.
        assertEquals(3, dict.<Map<?, ?>>get("ProcessedLabelsMap").size());
        // Compared as sets because the order of the Labels iterator is not asserted.
        assertEquals(new HashSet<>(Arrays.asList(sale, fresh, top)), new HashSet<>(Lists.newArrayList(dict.<Iterator<?>>get("Labels"))));
    }
}
