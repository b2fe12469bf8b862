/*
 * Copies the component hierarchy key from the pipeline dictionary into the URL parameters. For
 * pagelets that declare placeholder definitions, it also adds how those placeholders resolve under
 * that key. For each mapped definition, a SlotPageletAssignmentResolver finds the placeholders for
 * the target slot or target placeholder, and the UUID of the last one is stored under PHD_ plus
 * the definition UUID. Then each sub key of the component key is looked up in the placeholder
 * stack registry. Where its inheritance chain has inherited elements and contains that
 * placeholder's template, the chain leaf's UUID is stored under IC_ plus the sub key.
 */
package com.cyrinor.sellside.pmc.internal.rendering;

import static com.cyrinor.sellside.pmc.internal.rendering.RemoteIncludeUrlProvider.COMPONENT_HIERARCHY_KEY;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.sellside.pmc.capi.rendering.RemoteIncludeURLExtensionHandler;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistry;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProvider;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStacks;

import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Passes the component hierarchy key and the resolved placeholders of pagelet templates as URL parameters.
 */
@Singleton
public class RemoteIncludeURLExtensionComponentHierarchyKey implements RemoteIncludeURLExtensionHandler
{

    /**
     * This is a provider, and get() is called at each use, both here in the resolver setup and in
     * transferInheritanceChain.
     */
    @Inject
    private PlaceholderStackRegistryProvider stackReg;

    @Override
    public Map<String, String> extendURLParameters(Pagelet pagelet,
                    PageletAssignment<? extends ContentEntryPoint<?>> pageletAssignment,
                    PipelineDictionary dictionary)
    {
        Map<String, String> parameters = new HashMap<>();

        if (dictionary.containsKey(COMPONENT_HIERARCHY_KEY))
        {
            // The cast assumes a String value, and any other type throws ClassCastException.
            String componentKey = (String)dictionary.get(COMPONENT_HIERARCHY_KEY);
            parameters.put(COMPONENT_HIERARCHY_KEY, componentKey);
            // Pagelets without placeholder definitions get only the hierarchy key.
            if (pagelet.getPlaceholderDefinitionsCount() > 0)
            {
                handlePageletTemplate(pagelet, componentKey, parameters);
            }
        }

        return parameters;
    }

    private void handlePageletTemplate(Pagelet pagelet, String componentKey, Map<String, String> parameters)
    {
        SlotPageletAssignmentResolver resolver = new SlotPageletAssignmentResolver(pagelet, stackReg.get());
        Iterator<PlaceholderDefinition> itr = pagelet.createPlaceholderDefinitionsIterator();

        // PHD_<placeholder definition uuid>=<uuid of the last resolved placeholder>
        // IC_<component sub key>=<uuid of the inheritance chain leaf>
        while (itr.hasNext())
        {
            PlaceholderDefinition phd = itr.next();
            // Unmapped definitions add no parameters.
            if (phd.isMapped())
            {
                Slot slot = phd.getTargetSlot();
                NoneOverridingPlaceholder targetPlaceholder = phd.getTargetPlaceholder();
                // The slot takes priority, and the target placeholder is used only when the slot
                // is null.
                Deque<? extends Placeholder> ps = (slot != null)
                                ? resolver.determinePlaceholdersFor(slot,
                                                ComponentKey.fromString(componentKey))
                                : resolver.determinePlaceholdersFor(targetPlaceholder,
                                                ComponentKey.fromString(componentKey));
                // Only the deque's last placeholder is passed on, and it also drives the template
                // check in transferInheritanceChain.
                parameters.put("PHD_" + phd.getUUID(), ps.getLast().getUUID());
                transferInheritanceChain(ComponentKey.fromString(componentKey), parameters, ps);
            }
        }
    }

    private void transferInheritanceChain(ComponentKey key, Map<String, String> parameters,
                    Deque<? extends Placeholder> ps)
    {
        PlaceholderStackRegistry stack = stackReg.get();
        // ComponentKey is iterated over its sub keys, and each sub key is looked up in the
        // registry on its own.
        for (ComponentKey subKey : key)
        {
            Optional<PlaceholderStacks> stacks = stack.get(subKey);
            // Optional.map turns a null context or chain into an empty Optional, so sub keys
            // without stacks, context or chain are skipped.
            stacks.map(s -> s.getContext()).map(c -> c.getChain()).ifPresent(chain -> {
                if (chain.containsInheritedElements() && chain.contains(ps.getLast().getTemplate()))
                {
                    parameters.put("IC_" + subKey, chain.getLeaf().getUUID());
                }
            });
        }
    }

}
