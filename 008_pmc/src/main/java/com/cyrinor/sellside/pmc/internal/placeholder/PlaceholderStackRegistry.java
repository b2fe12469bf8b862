package com.cyrinor.sellside.pmc.internal.placeholder;

import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;
import com.cyrinor.sellside.pmc.internal.rendering.SlotPageletAssignmentResolver;

import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * {@link PlaceholderStackRegistry} stores anchors collection of outgoing placeholders in order to provide a mechanism
 * for finding pagelets assigned to a given content slots or pagelet placeholders from a given slot or pagelet
 * placeholder.<br/>
 * The Anchor is represented by rendering component key. The collection of outgoing placeholders for any relative
 * anchor.
 */
public class PlaceholderStackRegistry
{
    private static final String SESSIONKEY_STACK_REGISTRY = "PLACEHOLDER_STACK_REGISTRY";

    private Map<ComponentKey, PlaceholderStacks> entries = new HashMap<ComponentKey, PlaceholderStacks>();

    protected PlaceholderStackRegistry()
    {
        super();
    }

    static PlaceholderStackRegistry getInstance()
    {
        return getInstance(Request.getCurrent());
    }

    static PlaceholderStackRegistry getInstance(Request req)
    {
        PlaceholderStackRegistry registry = (PlaceholderStackRegistry)req
                        .getObject(SESSIONKEY_STACK_REGISTRY);
        if (registry == null)
        {
            registry = new PlaceholderStackRegistry();
            req.putObject(SESSIONKEY_STACK_REGISTRY, registry);
        }
        return registry;
    }

    public PlaceholderStacks getDirectly(ComponentKey key)
    {
        Optional<PlaceholderStacks> ret = get(key);
        return ret.isPresent() ? ret.get() : null;
    }

    public Optional<PlaceholderStacks> get(ComponentKey key)
    {
        if (key == null)
            return Optional.empty();
        return Optional.ofNullable(entries.get(key));
    }

    public void registerPagelet(ComponentKey key, PlaceholderDefinition phDef, Deque<Placeholder> phs,
                    SlotPageletAssignmentResolver context)
    {
        if (key == null || phDef == null || phs == null)
            return;

        PlaceholderStacks stacks = entries.get(key);
        if (stacks == null)
        {
            stacks = new PlaceholderStacks(context);
            entries.put(key, stacks);
        }

        stacks.registerPagelet(phDef, phs);
    }

    public void unregister(ComponentKey key)
    {
        entries.remove(key);
    }
}
