/*
 * Link to a slot that can stand wherever an Adaptable is expected. The constructor registers the
 * instance under SlotLinkRO, and register returns SlotLinkRO so calls chain. adaptTo(SlotRO.class)
 * yields null unless a SlotRO supplier is registered.
 */
package com.cyrinor.sellside.rest.pmc.capi.resourceobject.slot;

import com.cyrinor.component.rest.capi.resourceobject.LinkRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.adapter.Adaptable;
import com.cyrinor.sellside.rest.pmc.internal.AdapterLookup;

import java.util.function.Supplier;

public class SlotLinkRO extends LinkRO implements Adaptable
{
    private final transient AdapterLookup lookup = new AdapterLookup();

    public SlotLinkRO(String title, String url) {

        super(title, url);
        lookup.register(SlotLinkRO.class, () -> this);
    }

    @Override
    public AdapterLookup lookup()
    {
        return lookup;
    }

    @Override
    public <T> SlotLinkRO register(Class<T> clazz, Supplier<T> s)
    {
        lookup.register(clazz, s);
        return this;
    }
}
