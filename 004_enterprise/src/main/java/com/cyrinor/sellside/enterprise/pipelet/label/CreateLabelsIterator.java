package com.cyrinor.sellside.enterprise.pipelet.label;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This pipelet creates iterator from the processed labels map
 *
 */
public class CreateLabelsIterator extends Pipelet
{
    // input pipeline dictionary keys
    public static final String PROCESSED_LABELS_MAP = "ProcessedLabelsMap";

    // output pipeline dictionary key
    public static final String LABELS_ITERATOR = "Labels";

    /**
     * This method creates the labels iterator from the processed labels map
     * @return the NEXT value
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        HashMap labelsMap = (HashMap)dict.getOptional(PROCESSED_LABELS_MAP);
        // The values are copied into a new list, so later changes to the map do not reach the
        // iterator. Order follows the HashMap, not the order in which labels were added.
        List labelsArray  = new ArrayList(labelsMap.values());
        Iterator labels = labelsArray.iterator();
        dict.put(LABELS_ITERATOR, labels);
        return PIPELET_NEXT;
    }
}
