/*
 * Describes why rendering a page entry point failed, for attachment to a RenderException. The two
 * static factories fix the reason code, either no visible pagelet or entry point not found. They
 * capture the entry point's identity from the object itself, or from a raw id, resource set and
 * domain when there is no object.
 */
package com.cyrinor.sellside.pmc.internal.rendering.page;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.sellside.pmc.capi.rendering.RenderExceptionCause;

public class PageEntryPointRenderExceptionCause implements RenderExceptionCause {

    private static final long serialVersionUID = 4853807688678550871L;
    private Values value;
    private String id;
    private String resourceSet;
    private String domainName;

    private PageEntryPointRenderExceptionCause(PageletEntryPoint pep, Values value) {
        this.id = pep.getId();
        this.resourceSet = pep.getResourceSetId();
        this.domainName = pep.getDomain().getDomainName();
        this.value = value;
    }

    private PageEntryPointRenderExceptionCause(String id, String resourceSet, String domainName, Values value) {
        this.id = id;
        this.resourceSet = resourceSet;
        this.domainName = domainName;
        this.value = value;
    }

    @Override
    public <T extends Enum<T>> T value(Class<T> enumType) {
        // The conversion goes by constant name, so enumType must declare a constant with the same
        // name, or Enum.valueOf throws IllegalArgumentException.
        return Enum.valueOf(enumType, value.name());
    }

    @Override
    public String getRenderObjectId() {
        // Example: resource set "rs" and id "home" give "rs:home".
        return resourceSet + ":" + id;
    }

    @Override
    public String getRenderObjectDomainName() {
        return domainName;
    }

    @Override
    public String getAdditionalInfo() {
        return null;
    }

    public static RenderExceptionCause noPageletVisible(PageletEntryPoint pep) {
        return new PageEntryPointRenderExceptionCause(pep, Values.NO_VISIBLE_PAGELET_FOUND);
    }

    /**
     * Used when no entry point object exists, so the identity comes from the lookup arguments
     * instead.
     */
    public static RenderExceptionCause pepNotFound(String id, String resourceSet, Domain d) {
        return new PageEntryPointRenderExceptionCause(id, resourceSet, d.getDomainName(), Values.RENDER_OBJECT_NOT_FOUND);
    }

}
