/*
 * Full pagelet response object. On top of the CMSRO fields it adds a display name, an id, and
 * slots keyed by name, each slot an Adaptable that may be a SlotRO or a SlotLinkRO. It carries its
 * own AdapterLookup and registers itself under PageletRO, so a caller holding only an Adaptable
 * can recover it with adaptTo(PageletRO.class).
 */
package com.cyrinor.sellside.rest.pmc.capi.resourceobject;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.adapter.Adaptable;
import com.cyrinor.sellside.rest.pmc.internal.AdapterLookup;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;
import java.util.function.Supplier;

public class PageletRO extends CMSRO implements Adaptable
{

    private String displayName;

    private Map<String, Adaptable> slots;

    private String id;

    private final transient AdapterLookup lookup = new AdapterLookup();

    public PageletRO() {
        // This works in the constructor because the lookup field is initialized before the
        // constructor body runs; the override then delegates to the default register.
        register(PageletRO.class, () -> this);
    }

    @Override
    public AdapterLookup lookup()
    {
        return lookup;
    }

    @Override
    public <T> PageletRO register(Class<T> clazz, Supplier<T> s)
    {
        Adaptable.super.register(clazz, s);
        return this;
    }

    @JsonInclude(value = Include.NON_NULL)
    @ApiModelProperty("the map of SlotROs (or links to them) defined by the Pagelet, with their names as keys")
    public Map<String, Adaptable> getSlots()
    {
        return slots;
    }

    public void setSlots(Map<String, Adaptable> slots)
    {
        this.slots = slots;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return this.id;
    }

}
