/*
 * Slot response object that combines the CMSRO fields with the pagelets assigned to the slot, each
 * an Adaptable that may be a PageletRO or a PageletLinkRO. It registers itself under SlotRO in its
 * own lookup, and register returns SlotRO so more views chain, as in new
 * SlotRO().register(SlotLinkRO.class, () -> link).
 */
package com.cyrinor.sellside.rest.pmc.capi.resourceobject.slot;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.CMSRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.ContentEntryPointRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.adapter.Adaptable;
import com.cyrinor.sellside.rest.pmc.internal.AdapterLookup;

import io.swagger.annotations.ApiModelProperty;

import java.util.Collection;
import java.util.function.Supplier;

public class SlotRO extends CMSRO implements Adaptable, ContentEntryPointRO {

    private Collection<Adaptable> pagelets;

    private final transient AdapterLookup lookup = new AdapterLookup();

    public SlotRO()
    {
        // Keys are exact classes, so adaptTo(CMSRO.class) still yields null; only SlotRO is mapped
        // until more classes are registered.
        lookup.register(SlotRO.class, () -> this);
    }

    @Override
    @JsonInclude(value = Include.NON_NULL)
    @ApiModelProperty("the collection of PageletROs (or links to them) assigned to this slot")
    public Collection<Adaptable> getPagelets()
    {
        return pagelets;
    }

    @Override
    public void setPagelets(Collection<Adaptable> pagelets)
    {
        this.pagelets = pagelets;
    }

    @Override
    public <T> SlotRO register(Class<T> clazz, Supplier<T> s)
    {
        lookup.register(clazz, s);
        return this;
    }

    @Override
    public AdapterLookup lookup()
    {
        return lookup;
    }

}
