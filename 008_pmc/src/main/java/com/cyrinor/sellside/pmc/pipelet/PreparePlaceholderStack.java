package com.cyrinor.sellside.pmc.pipelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletMgr;
import com.cyrinor.component.pmc.capi.pagelet.PageletPlaceholderMgr;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.SlotPageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletPlaceholderAssignment;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridableContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridingPlaceholder;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.sellside.pmc.capi.PlaceholderUtils;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistry;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProvider;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;
import com.cyrinor.sellside.pmc.internal.rendering.InheritanceChain;
import com.cyrinor.sellside.pmc.internal.rendering.SlotPageletAssignmentResolver;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;

import javax.inject.Inject;

/**
 * The PreparePlaceholderStack fills the {@code PlaceholderStackRegistry} with all needed information for the
 * Pagelet hierarchy starting at the start-placeholder.
 */
public class PreparePlaceholderStack extends Pipelet
{
    /**
     * Dictionary name for dictionary entry Start. Type: PlaceholderDefinition
     */
    public static final String DN_START = "Start";

    /**
     * Dictionary name for dictionary entry End. Type: Placeholder
     */
    public static final String DN_END = "End";

    /**
     * Dictionary name for dictionary entry ComponentKey. Type: String
     */
    public static final String DN_COMPONENT_KEY = "ComponentKey";

    
    /** Provider for registries. */
    @Inject
    private PlaceholderStackRegistryProvider stackRegProvider;

    @Inject
    private PageletPlaceholderMgr mgr;
    
    @Inject
    private PageletMgr pageletMgr;
    
    @Inject
    private ContentSharingHelperProvider sharingProvider;
    
    @Inject
    private PlaceholderUtils phUtils;
    
    /**
     * Builds the placeholder stack. The end placeholder comes first, followed by the placeholders
     * reached by following target definitions. Registration happens only when the last of them
     * targets the start definition.
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        PlaceholderStackRegistry stackReg = stackRegProvider.get();
        Placeholder end = (Placeholder)dict.getRequired(DN_END);
        PlaceholderDefinition start = (PlaceholderDefinition)dict.getRequired(DN_START);
        String componentKey = (String)dict.getRequired(DN_COMPONENT_KEY);
        Map<String, String> inheritance = (Map<String, String>)dict.getOptional("InheritanceChainMap");

        Deque<Placeholder> phs = new ArrayDeque<Placeholder>();
        ComponentKey context = ComponentKey.fromString(componentKey);
        // The end placeholder is always in the deque, so getLast below never fails. If no further
        // placeholders are found, the end placeholder itself must target the start definition.
        phs.addLast(end);
        // collect all further placeholders of the hierarchy. If no other placeholders are found, this collection
        // will be empty
        phs.addAll(otherPlaceholders(end, context));
        
        // test if the hierarchy leads to the given placeholder definition
        if(phs.getLast().getTargetPlaceholderDefinition().getUUID().equals(start.getUUID()))
        {
            // A resolver is only passed when the start template delivers inherited elements;
            // otherwise the stack is registered with a null resolver.
            InheritanceChain chain = new InheritanceChain(start.getTemplate());
            // if the placeholder definition already delivers anything from a template
            if(chain.containsInheritedElements())
            {
                stackReg.registerPagelet(context, start, phs, new SlotPageletAssignmentResolver(start.getTemplate(),
                                stackReg, sharingProvider.get(), mgr, this.phUtils));
            }
            else
            {
                stackReg.registerPagelet(context, start, phs, null);
            }
            // Sub-key registrations happen only after the start registration, and only when the
            // optional InheritanceChainMap is present.
            if(inheritance != null)
            {
                preparePageletInheritance(inheritance, phs, context, stackReg);
            }
        }
        else
        {
            // On a mismatch nothing is registered, but the pipelet still continues with
            // PIPELET_NEXT.
            Logger.error(this, "The placeholder definition '{}' is not related to the given placeholder '{}'", new Object[] {start.getDisplayName(), end.getDisplayName()});
        }
        return PIPELET_NEXT;
    }

    /**
     * Collects all placeholders in ascending order (highest object first) following the start placeholder. This
     * method respects cross site sharings and overrides.
     * 
     * @param start Placeholder to start
     * @param context The component key context
     * @return A Deque which represents the stack in ascending order
     */
    @SuppressWarnings("null")
    private Collection< ? extends Placeholder> otherPlaceholders(Placeholder start, ComponentKey context)
    {
        // The start placeholder itself is never added here. The walk ends when a definition has no
        // target placeholder.
        Deque<Placeholder> ret = new ArrayDeque<Placeholder>();
        NoneOverridingPlaceholder ph = start.getTargetPlaceholderDefinition().getTargetPlaceholder();
        if(ph == null)
        {
            return ret;
        }
        // The domain set is fetched once and reused for every step of the walk.
        SortedSet<Domain> domains = ((ContentSharingHelper)sharingProvider.get()).getDomainsAsSet();
        
        do
        {
            PageletAssignment< ? > assignment = mgr.getAssignment(ph);
            assignment = this.mindOverrides(assignment, domains);
            // check that the placeholder is only added if there is no override or if the override applies in context
            if(assignment == null || context.contains(ComponentKey.create(assignment)) )
            {
                ret.addLast(ph);
            }
            ph = ph.getTargetPlaceholderDefinition().getTargetPlaceholder();
        } while(ph != null);
        return ret;
    }

    /**
     * Replaces the given assignment by the matching assignment of an overriding placeholder, if there is one.
     */
    private PageletAssignment< ? > mindOverrides(PageletAssignment< ? > assignment, SortedSet<Domain> domains)
    {
        // With exactly one domain, overrides are not looked up and the assignment is returned as
        // is.
        if(domains.size() == 1)
        {
            return assignment;
        }
        OverridingPlaceholder op = null;
        OverridableContentEntryPoint< ? > target = null;
        // Assignments that are neither slot nor placeholder assignments leave op null and are
        // returned unchanged.
        if(assignment instanceof SlotPageletAssignment)
        {
            op = this.phUtils.findOverriding4Slot(domains, (Slot)assignment.getTo());
            target = (OverridableContentEntryPoint< ? >)(Slot)assignment.getTo();
        }
        if(assignment instanceof PageletPlaceholderAssignment)
        {
            op = this.phUtils.findOverriding4Placeholder(domains, (NoneOverridingPlaceholder)assignment.getTo()) ;
            target = (OverridableContentEntryPoint< ? >)(NoneOverridingPlaceholder)assignment.getTo();
        }
        if(op == null)
        {
            return assignment;
        }
        // An override assignment replaces the given one when its original, found by id, has the
        // same UUID. The first such match wins.
        for (Assignment< ? extends Pagelet, ? extends Placeholder> as : op.getPageletAssignments())
        {
            // Every assignment of the overriding placeholder is assumed to be a
            // PageletPlaceholderAssignment; any other type fails this cast.
            PageletPlaceholderAssignment pa = (PageletPlaceholderAssignment)(Object)as;
            PageletAssignment< ? > original = target.getOriginalAssignmentById(pa.getId());
            if(original != null)
            {
                if(original.getUUID().equals(assignment.getUUID()))
                {
                    return (PageletAssignment< ? >)pa;
                }
            }
        }
        return assignment;
    }

    @SuppressWarnings("null")
    private void preparePageletInheritance(Map<String, String> inheritance, Deque<Placeholder> phs,
                    ComponentKey context, PlaceholderStackRegistry stackReg)
    {
        // Sub-keys with no entry in the inheritance map are skipped.
        for (ComponentKey subKey : context)
        {
            String leafUUID = inheritance.get(subKey.getKey());
            if(leafUUID != null)
            {
                Pagelet leafPagelet = pageletMgr.getPagelet(leafUUID);
                InheritanceChain ic = new InheritanceChain(leafPagelet);
                // Walks from the placeholder that targets the start definition back toward the end
                // placeholder.
                Iterator<Placeholder> itr = phs.descendingIterator();
                while(itr.hasNext())
                {
                    Placeholder p = itr.next();
                    if(ic.contains(p.getTemplate()))
                    {
                        // Registers under the sub-key, using the definition this placeholder
                        // targets and the whole stack, resolved through the leaf pagelet's chain.
                        stackReg.registerPagelet(subKey, p.getTargetPlaceholderDefinition(), phs,
                                        new SlotPageletAssignmentResolver(ic, stackReg, sharingProvider.get(), mgr,
                                                        this.phUtils));
                        break; // while(itr.hasNext()) ... since we are only interessted in the last part of the
                               // collected pagelets
                    }
                }
            }
        }
    }
}
