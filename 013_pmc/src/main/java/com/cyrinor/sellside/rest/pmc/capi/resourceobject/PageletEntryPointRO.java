/*
 * Response object for a pagelet entry point. On top of the CMSRO fields it adds a display name and
 * the pagelets it refers to, held as Adaptable so each entry may be a full PageletRO or a
 * PageletLinkRO.
 */
package com.cyrinor.sellside.rest.pmc.capi.resourceobject;

import com.cyrinor.sellside.rest.pmc.capi.resourceobject.adapter.Adaptable;

import io.swagger.annotations.ApiModelProperty;

import java.util.Collection;

public class PageletEntryPointRO extends CMSRO implements ContentEntryPointRO {

    /**
     * Stored as given; the ContentEntryPointRO rule leaves a null collection out of the JSON.
     */
    private Collection<Adaptable> pagelets;

    private String displayName;

    @Override
    @ApiModelProperty("the collection of pagelets refered by the requested PageletEntryPoint")
    public Collection<Adaptable> getPagelets()
    {
        return pagelets;
    }

    @Override
    public void setPagelets(Collection<Adaptable> pagelets)
    {
        this.pagelets = pagelets;
    }

    @ApiModelProperty("the (localized) display name of the returned element")
    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

}
