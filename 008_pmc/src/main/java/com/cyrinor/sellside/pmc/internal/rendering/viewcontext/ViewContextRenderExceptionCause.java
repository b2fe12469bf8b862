/*
 * Describes a failed view context render through a cause value, object id, resource set, domain
 * name and optional extra text. Instances come only from the static factories, and every factory
 * uses RENDER_OBJECT_NOT_FOUND. The four-argument constructor delegates to the five-argument one,
 * leaving additionalInfo null. Callers read the cause through value(Class), which converts by
 * constant name into an enum type they choose.
 */
package com.cyrinor.sellside.pmc.internal.rendering.viewcontext;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.emf.core.util.ResourceSetIdentifiableHelper;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.sellside.pmc.capi.rendering.RenderExceptionCause;

/**
 * Describes why rendering a view context failed.
 */
public class ViewContextRenderExceptionCause implements RenderExceptionCause
{
    private static final long serialVersionUID = -4082141130960004676L;

    /**
     * The cause kind; value(Class) maps it by name into the caller's enum type.
     */
    private RenderExceptionCause.Values value;

    private String id;

    private String resourceSet;

    private String domainName;

    private String additionalInfo;

    /**
     * Constructs the view context rendering exception cause.
     *
     * @param value
     * @param id
     * @param resourceSet
     * @param domainName
     */
    private ViewContextRenderExceptionCause(Values value, String id, String resourceSet, String domainName)
    {
        this(value, id, resourceSet, domainName, null);
    }

    /**
     * Constructs a view context rendering exception cause with additional information.
     *
     * @param value
     * @param id
     * @param resourceSet
     * @param domainName
     * @param additional
     */
    private ViewContextRenderExceptionCause(Values value, String id, String resourceSet, String domainName, String additional)
    {
        this.value = value;
        this.id = id;
        this.resourceSet = resourceSet;
        this.domainName = domainName;
        this.additionalInfo = additional;
    }

    @Override
    public <T extends Enum<T>> T value(Class<T> enumType)
    {
        // Conversion is by name only: the requested enum type must declare a constant with the
        // same name as the stored value, otherwise Enum.valueOf throws IllegalArgumentException.
        return Enum.valueOf(enumType, value.name());
    }

    @Override
    public String getRenderObjectId()
    {
        // Joins resource set and id with a colon, for example resource set "site" and id "home"
        // give "site:home"; a null part appears as the text "null".
        return resourceSet + ":" + id;
    }

    @Override
    public String getRenderObjectDomainName()
    {
        return domainName;
    }

    @Override
    public String getAdditionalInfo()
    {
        return additionalInfo;
    }

    @Override
    public String toString()
    {
        return "ViewContextRenderExceptionCause [value=" + value + ", id=" + id + ", resourceSet=" + resourceSet + ", domainName=" + domainName
            + ", additionalInfo=" + additionalInfo + "]";
    }

    public static RenderExceptionCause noPageletEntryPointFound(ViewContext vc)
    {
        // Takes id, resource set and domain from the view context itself, so vc must have a domain
        // or this throws NullPointerException.
        return new ViewContextRenderExceptionCause(RenderExceptionCause.Values.RENDER_OBJECT_NOT_FOUND, vc.getId(), vc.getResourceSetId(),
            vc.getDomain().getDomainName());
    }

    public static RenderExceptionCause noPageletEntryPointFound(ViewContext vc, PipelineResult result)
    {
        // Adds the pipeline exception's text as additional info, so result is expected to carry an
        // exception, as getPageletEntryPointPipelineResult ensures by checking
        // hasFinishedWithException first.
        return new ViewContextRenderExceptionCause(RenderExceptionCause.Values.RENDER_OBJECT_NOT_FOUND, vc.getId(), vc.getResourceSetId(),
            vc.getDomain().getDomainName(), result.getException().toString());
    }

    public static RenderExceptionCause noViewContextFound(ContextObjectRelation<ContentEntryPointDefinition> cor, Domain d)
    {
        // Splits the qualified name the same way ViewContextRendererImpl.getViewContext does
        // before its lookup, so the reported id and resource set match the lookup that failed.
        String id = ResourceSetIdentifiableHelper.INSTANCE.removeResourceSetId(cor.getQualifiedName());
        String resourceSet = ResourceSetIdentifiableHelper.INSTANCE.getResourceSetId(cor);

        return new ViewContextRenderExceptionCause(RenderExceptionCause.Values.RENDER_OBJECT_NOT_FOUND, id, resourceSet, d.getDomainName());
    }
}
