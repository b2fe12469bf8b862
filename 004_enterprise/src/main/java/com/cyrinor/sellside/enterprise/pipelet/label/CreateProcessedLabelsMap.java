package com.cyrinor.sellside.enterprise.pipelet.label;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashMap;

/**
 * This pipelet created an empty processed labels map and add to the dictionary
 *
 */
public class CreateProcessedLabelsMap extends Pipelet
{
    // ouput dictionary key
    public static final String PROCESSED_LABELS_MAP = "ProcessedLabelsMap";

    /**
     * This method creates the processed labels map and put into the dictionary
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // A fresh empty map is stored on every run, so running this again discards any labels
        // collected under the same key.
        HashMap processedLabelsMap = new HashMap();
        dict.put(PROCESSED_LABELS_MAP, processedLabelsMap);
        return PIPELET_NEXT;
    }
}
