package com.cyrinor.sellside.enterprise.pipelet.label;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.foundation.capi.labeling.LabelPO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This pipelet populates the selected labels iterator based on selected and master 
 */
public class GetSelectedLabels extends Pipelet
{
    // input pipeline dictionary keys
    public static final String LABELS_ITERATOR = "Labels";
    public static final String LABELID = "LabelID";
    
    // output pipeline dictionary key
    public static final String SELECTED_LABELS_ITERATOR = "SelectedLabels";

   /**
    * This pipelet populates the selected labels iterator based on selected and master
    * @return value for flow conditions
    * @throws PipeletExecutionException
    */		
	public int execute( PipelineDictionary dict) throws PipeletExecutionException 
	{
	    String selectedLabelIds = (String)dict.get(LABELID);
	    // Splits on commas and trims the whitespace around them, so "a , b" gives "a" and "b". The
	    // value must be present, because a null string fails here.
	    String labelIdsArray[] = selectedLabelIds.split("\\s*,\\s*");
	    List<String> selectedLabelIdsList = new ArrayList<String>();
	    selectedLabelIdsList.addAll(Arrays.asList(labelIdsArray));
	    
	    Iterator allLabelsIterator = (Iterator)dict.get(LABELS_ITERATOR);
	    List<LabelPO> selectedLabelsList = new ArrayList<LabelPO>();
	    // The scan ends once every requested ID has been matched, which leaves the input iterator
	    // partly consumed. Each entry is cast to a label, and the output keeps the iterator's
	    // order rather than the order of the IDs.
	    while (allLabelsIterator.hasNext() && selectedLabelIdsList.size() > 0)
        {
            LabelPO labelPO = (LabelPO) allLabelsIterator.next();
            String uuid = labelPO.getUUID();
            for (int i=0; i < selectedLabelIdsList.size(); i++)
            {
                if (selectedLabelIdsList.get(i).contentEquals(uuid))
                {
                    selectedLabelsList.add(labelPO);
                    selectedLabelIdsList.remove(i);
                }
            }
        }
	    Iterator selectedLabels = selectedLabelsList.iterator();
		dict.put(SELECTED_LABELS_ITERATOR, selectedLabels);
		return PIPELET_NEXT;
	}
}
