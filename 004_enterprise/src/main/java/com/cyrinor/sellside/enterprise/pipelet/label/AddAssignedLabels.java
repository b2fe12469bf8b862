package com.cyrinor.sellside.enterprise.pipelet.label;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.foundation.capi.labeling.LabelPO;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This pipelet adds the input labels to the dictionary
 *
 */
public class AddAssignedLabels extends Pipelet
{
    // input pipeline dictionary keys
    public static final String LABELS = "labels";
    public static final String LABELS_FOR_PRODUCT = "AssignedLabels";

    // output dictionary key
    public static final String ASSIGNED_LABELS_MAP = "ProcessedLabelsMap";
    
    /**
     * This method stores the labels found under {@link #LABELS_FOR_PRODUCT} in the map under the {@link #ASSIGNED_LABELS_MAP} dictionary key
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The map is read and written back under the same key, so repeated runs add to one map. It
        // must already be present, because a null here fails at the put below.
        HashMap<String, Object> processedLabelsMap = (HashMap)dict.getOptional(ASSIGNED_LABELS_MAP);
        Iterator inCollection = (Iterator)dict.getOptional(LABELS_FOR_PRODUCT);
        while (inCollection.hasNext())
        {
            Object object = inCollection.next();
            // Entries that are not labels are skipped. Keying by UUID stores a label seen twice
            // only once, with the later put replacing the earlier one.
            if (object instanceof LabelPO) 
            {
                LabelPO label = (LabelPO) object;
                processedLabelsMap.put(label.getUUID(), label);
            }
        }
        dict.put(ASSIGNED_LABELS_MAP, processedLabelsMap);
        return PIPELET_NEXT;
    }
}
