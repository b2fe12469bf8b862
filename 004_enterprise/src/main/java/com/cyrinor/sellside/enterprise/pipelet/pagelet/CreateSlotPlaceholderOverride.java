package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.pagelet.PageletPlaceholderMgr;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridingPlaceholder;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.sellside.pmc.capi.PlaceholderUtils;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * Pipelet creating a slot placeholder override.
 *
 */
public class CreateSlotPlaceholderOverride extends Pipelet
{            
    @Inject
    private PageletPlaceholderMgr mgr;
    
    @Inject
    private ContentSharingHelperProvider provider;
    
    @Inject
    private PlaceholderUtils phUtils;
    
    public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException
    {
        // Falls back to the first domain of the content sharing helper when no domain is given.
        // The default is computed even when a domain is present.
        Domain domain = aPipelineDictionary.getOptional("Domain", defaultValue(provider.get()));
        Slot slot = (Slot) aPipelineDictionary.getOptional("Slot");
        NoneOverridingPlaceholder placeholder = (NoneOverridingPlaceholder) aPipelineDictionary.getOptional("Placeholder");
        OverridingPlaceholder overridingPlaceholder = null;
        
        // A slot takes precedence, and the placeholder is used only when no slot is given.
        if (slot != null)
        {                        
            overridingPlaceholder = mgr.createSlotOverridingPlaceholder(slot, domain);
            copySlot(domain, slot, overridingPlaceholder);
        }
        else if (placeholder != null)
        {
            /* To create an override, we have to copy placeholder assignments:
             * 1. if there is an overriding placeholder (parent) in available domains, copy from it.
             * 2. if not, traverse up single definitions until the overriding placeholder, copy from the overriding placeholder (slot, domain) or the placeholder definition itself. 
             */
            OverridingPlaceholder parent = phUtils.findOverriding4Placeholder(provider.get().getDomainsAsSet(), 
                                                                              placeholder);
            // The override is created first because every copy call below needs it as the target.
            overridingPlaceholder = mgr.createOverridingForPlaceholder(placeholder, domain);
            if (parent != null)
            {
                // in point 1.
                mgr.copyPlaceholderAssignments(parent, overridingPlaceholder);
            }
            else
            {
                // in point 2.
                Iterator<Placeholder> itr = phUtils.getPlaceholderChain(placeholder, domain).iterator();
                // The chain must hold at least one entry, because next() is called without a
                // check.
                Placeholder ph = itr.next();  // already checked that is not overriding
                // Only a non-overriding first entry leads to its target slot. That slot's
                // assignments are copied before those of the placeholder definitions.
                Slot start = !ph.isOverride() ? ph.getTargetPlaceholderDefinition().getTargetSlot() : null;
                if (start != null)
                {
                    // target slot / overriding elsewhere defined
                    copySlot(domain, start, overridingPlaceholder);                    
                }
                
                // use the first definition before copying slot
                mgr.copyPlaceholderAssignments(ph, overridingPlaceholder);
                
                // Walks up the chain copying each definition's assignments. It stops after the
                // first overriding entry, which is copied as well.
                while (!ph.isOverride() && itr.hasNext())
                {
                    ph = itr.next();
                    mgr.copyPlaceholderAssignments(ph, overridingPlaceholder);
                }
            }
        }
        
        // With neither Slot nor Placeholder in the dictionary the override stays null, and the
        // pipelet ends with an error.
        if (overridingPlaceholder == null)
        {
            throw new PipeletExecutionException("Either Slot or Placeholder values must be provided.");
        }
        aPipelineDictionary.put("OverridingPlaceholder", overridingPlaceholder);
        return PIPELET_NEXT;
    }
    
    private void copySlot(Domain domain, Slot slot, OverridingPlaceholder overridingPlaceholder)
    {
        // we must check for duplicates, if we are creating a slot override on slot that is defined "elsewhere".
        OverridingPlaceholder parent = phUtils.findOverriding4Slot(provider.get().getDomainsAsSet(), 
                                                                   slot);
        // An override already found for the slot supplies the assignments. The slot's own
        // assignments are copied only when there is none.
        if (parent != null)
        {                
            mgr.copyPlaceholderAssignments(parent, overridingPlaceholder);
        }
        else
        {
            mgr.copySlotAssignments(slot, overridingPlaceholder);                
        }        
    }
    
    private Domain defaultValue(ContentSharingHelper contentSharingHelper)
    {
        return (Domain) contentSharingHelper.getDomainsAsSet().first();
    }
}
