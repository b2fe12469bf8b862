package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridingPlaceholder;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.sellside.pmc.capi.PlaceholderUtils;

import javax.inject.Inject;

/**
* This pipelet provides placeholder overriding information for pagelets
* deployed in a shared CMS catalog.
*
*/
public class GetSlotPlaceholderOverride extends Pipelet
{
    @Inject
    private ContentSharingHelperProvider provider;

    @Inject
    private PlaceholderUtils phUtils;

    /**
     * Executes the pipelet logic.
     * 
     * @param dict the pipeline dictionary containing both pipelet input values and return values.
     * @return int the execution code as defined in the Pipelet Interface.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        OverridingPlaceholder overridingPlaceholder = null;
        
        Slot slot = (Slot) dict.getOptional("Slot");
        NoneOverridingPlaceholder placeholder = (NoneOverridingPlaceholder) dict.getOptional("Placeholder");
        
        // At least one of the two inputs is required; with neither, the pipelet fails rather than
        // returning an error code.
        if (slot == null && placeholder == null) {
            throw new PipeletExecutionException("Either Slot or Placeholder values must be provided.");
        }
        
        // When both are given, Slot wins and Placeholder is ignored.
        if (slot != null)
        {
            // The overriding search covers only the domains reported by the sharing helper.
            overridingPlaceholder = phUtils.findOverriding4Slot(provider.get().getDomainsAsSet(), slot);
        }
        else if (placeholder != null)
        {
            overridingPlaceholder = phUtils.findOverriding4Placeholder(provider.get().getDomainsAsSet(), placeholder);
        }
        
        // If no override is found, nothing is put into the dictionary and the error exit is taken.
        if (overridingPlaceholder == null)
        {
            return PIPELET_ERROR;
        }
        
        dict.put("OverridingPlaceholder", overridingPlaceholder);
        
        return PIPELET_NEXT;
    }
}
