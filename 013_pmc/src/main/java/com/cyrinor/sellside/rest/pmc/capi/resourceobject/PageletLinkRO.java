/*
 * Link to a pagelet that also acts as an Adaptable. Each instance owns a lookup and registers
 * itself under PageletLinkRO at construction, and the register override returns PageletLinkRO so
 * further registrations chain without a cast.
 */
package com.cyrinor.sellside.rest.pmc.capi.resourceobject;

import com.cyrinor.component.rest.capi.resourceobject.LinkRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.adapter.Adaptable;
import com.cyrinor.sellside.rest.pmc.internal.AdapterLookup;

import java.util.function.Supplier;

public class PageletLinkRO extends LinkRO implements Adaptable
{
    private final transient AdapterLookup lookup = new AdapterLookup();

    public PageletLinkRO(String title, String path) {

        super(title, path);
        lookup.register(PageletLinkRO.class, () -> this);
    }

    @Override
    public AdapterLookup lookup()
    {
        return lookup;
    }

    @Override
    public <T> PageletLinkRO register(Class<T> clazz, Supplier<T> s)
    {
        lookup.register(clazz, s);
        return this;
    }
}
