/*
 * Keeps one placeholder deque per placeholder definition, keyed by the definition's UUID, together
 * with the resolver the stacks were built for. Lookups never return null; a definition with no
 * stack gets a shared empty deque.
 */
package com.cyrinor.sellside.pmc.internal.placeholder;

import com.cyrinor.component.pmc.capi.pagelet.PageletPlaceholderMgr;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;
import com.cyrinor.sellside.pmc.internal.rendering.SlotPageletAssignmentResolver;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;

/**
 * {@link PlaceholderStacks} holds a collection of stacks of {@link Placeholder}s. <br/>
 * Each {@link Placeholder} within a given stack leads to a given {@link PlaceholderDefinition} which stack belongs to.
 * The specific stack is identified by UUID of {@link PlaceholderDefinition}.
 */
public class PlaceholderStacks
{

    /**
     * A second registration for the same definition UUID replaces the earlier stack.
     */
    private HashMap<String, Deque<Placeholder>> entries = new HashMap<String, Deque<Placeholder>>();

    private SlotPageletAssignmentResolver context;

    /**
     * Every miss returns this one instance, so adding to it would change the result of every later
     * miss.
     */
    private static final Deque<Placeholder> EMPTY = new ArrayDeque<Placeholder>(0);

    public PlaceholderStacks(SlotPageletAssignmentResolver context)
    {
        this.context = context;
    }

    void registerPagelet(PlaceholderDefinition phDef, Deque<Placeholder> phs)
    {
        entries.put(phDef.getUUID(), phs);
    }

    public boolean containsEntry(PlaceholderDefinition definition)
    {
        return entries.containsKey(definition.getUUID());
    }

    public Deque<Placeholder> getStack(PlaceholderDefinition definition)
    {
        Deque<Placeholder> ret = entries.get(definition.getUUID());
        return ret != null ? ret : EMPTY;
    }

    public SlotPageletAssignmentResolver getContext()
    {
        return context;
    }

    /**
     * An exact UUID match wins; otherwise the first related definition in HashMap iteration order
     * wins, and that order is not fixed when several entries are related.
     */
    public Deque<Placeholder> getStackRelatedTo(PlaceholderDefinition definition, PageletPlaceholderMgr mgr,
                    ComponentKey context)
    {
        if (containsEntry(definition))
            return getStack(definition);

        for (String defUUID : entries.keySet())
        {
            PlaceholderDefinition i = mgr.getPlaceholderDefinition(defUUID);
            if (PlaceholderUtils.INSTANCE.areRelated(context, i, definition))
                return entries.get(defUUID);
        }

        return EMPTY;
    }

}
