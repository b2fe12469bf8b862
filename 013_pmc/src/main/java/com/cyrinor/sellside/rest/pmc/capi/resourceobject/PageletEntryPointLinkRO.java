/*
 * A link with a title and a URI that can be adapted back to itself. The constructor registers this
 * instance under PageletEntryPointLinkRO in its own lookup, so adaptTo with that class returns it.
 */
package com.cyrinor.sellside.rest.pmc.capi.resourceobject;

import com.cyrinor.component.rest.capi.resourceobject.LinkRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.adapter.Adaptable;
import com.cyrinor.sellside.rest.pmc.internal.AdapterLookup;

public class PageletEntryPointLinkRO extends LinkRO implements Adaptable {

    private final AdapterLookup lookup = new AdapterLookup();

    public PageletEntryPointLinkRO(String title, String uri)
    {
        super(title, uri);

        register(PageletEntryPointLinkRO.class, () -> this);
    }

    @Override
    public AdapterLookup lookup()
    {
        return lookup;
    }
}
