/*
 * Handles render events for pagelet entry points during storefront editing by wrapping each entry
 * point available in the current editing context in start and end snippets. Include entry points
 * get their start snippet before rendering and their end snippet after it. Page entry points get
 * both only after rendering. The start snippet carries a display type derived from the dynamic and
 * page flags, the content repository domain, and, when present, the UUID of the entry point
 * assignment being rendered. Injection also requires the entry point permission and that the
 * definition is not marked hidden.
 */
package com.cyrinor.sellside.storefront.base.internal.storefrontediting;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.sellside.storefront.base.capi.storefrontediting.AbstractRenderStructureBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders {@link PageletEntryPoint} render elements for Storefront Editing.
 *
 */
public class PageletEntryPointRenderStructureBuilder extends AbstractRenderStructureBuilder<PageletEntryPoint>
{

    @Override
    public void notifyRendering(RenderEvent<PageletEntryPoint> renderEvent)
    {
        if(!isStorefrontEditingActive())
        {
            Logger.debug(this, "No need to build render structure due to not being in storefront editing context.");
            return;
        }

        RenderEntity<PageletEntryPoint> re = renderEvent.getRenderEntity();
        PageletEntryPoint ro = re.getRenderObject();

        // checks eligibility in the current storefront editing context
        if(!getStorefrontEditingContext().isAvailable(ro))
        {
            Logger.debug(this, "PageletEntryPoint '{}' ({}) is not eligible for editing as it does not exist in this context.",
                            ro.getDisplayName(), ro.getDefinitionQualifiedName());
            return;
        }

        String renderElementStartSnippet = null;
        String renderElementEndSnippet = null;
        RenderProcessState state = renderEvent.getRenderProcessState();

        String renderElement_ID = re.getId();
        // Uses the display name for the event's locale when there is one, otherwise the entry
        // point ID.
        String renderElement_DisplayName = (getDisplayName(ro, renderEvent.getLocale()) != null)
                        ? getDisplayName(ro, renderEvent.getLocale()) : ro.getId();
        // Example: a dynamic page shows as "Page", and a non-dynamic include shows as "System
        // Include".
        String renderElement_DisplayType = ro.isDynamic()
                        ? (ro.isPage() ? "Page" : "Include")
                        : (ro.isPage() ? "System Page" : "System Include");
        String renderObject_ID = ro.getUUID();
        // The domain ID comes from the editing context's content repository domain, not from the
        // entry point itself.
        String renderObject_DomainID = getStorefrontEditingContext().getContentRepositoryDomain().getDomainID();
        String renderObject_Type = "PageletEntryPoint";

        Map<String, Object> reCustomAttributes = prepareCustomAttributes(re);

        // Example: for an include, PRE_RENDERING injects the start snippet and POST_RENDERING
        // injects the end snippet with a null start argument. For a page, PRE_RENDERING injects
        // nothing and POST_RENDERING injects start and end together. Other states inject nothing.
        if(state == RenderProcessState.PRE_RENDERING)
        {
            // only create the start element snippet for include entry points here
            if(!ro.isPage())
            {
                renderElementStartSnippet = createRenderElementStartSnippet(renderElement_ID, renderElement_DisplayName,
                                renderElement_DisplayType, null, renderObject_ID, renderObject_DomainID, renderObject_Type,
                                reCustomAttributes);
                injectRenderElementWrapper(renderElement_ID, null, renderElementStartSnippet, ro);
            }
        }
        else if(state == RenderProcessState.POST_RENDERING)
        {
            // in case of a page the start snippet is injected together with the end snippet
            if(ro.isPage())
            {
                renderElementStartSnippet = createRenderElementStartSnippet(renderElement_ID, renderElement_DisplayName,
                                renderElement_DisplayType, null, renderObject_ID, renderObject_DomainID, renderObject_Type,
                                reCustomAttributes);
            }

            // always create the end element snippet
            renderElementEndSnippet = createRenderElementEndSnippet(renderElement_ID);
            // For an include the second argument is null, since its start snippet was already
            // injected in the pre-rendering pass.
            injectRenderElementWrapper(renderElement_ID, renderElementStartSnippet, renderElementEndSnippet, ro);
        }

    }

    /**
     * Prepares the custom attributes of the render element of the pagelet entry point.
     * 
     * @param re the render entity of the pagelet entry point
     * @return the custom attributes
     */
    private Map<String, Object> prepareCustomAttributes(RenderEntity<PageletEntryPoint> re)
    {
        // get currently processed assignment
        @SuppressWarnings("unchecked")
        PageletEntryPointAssignment<?, ?> pageletEntryPointAssignment = (PageletEntryPointAssignment<?, ?>)re
                        .getContextData("PageletEntryPointAssignment");
        // The map is created even when the render entity's context data holds no assignment, in
        // which case it stays empty.
        Map<String, Object> reCustomAttributes = new HashMap<String, Object>();
        // PageletEntryPointAssignment to which the pagelet belongs has to be stored in the
        // context of the currently handled RenderElement
        if(pageletEntryPointAssignment != null)
        {
            reCustomAttributes.put("pageletEntryPointAssignmentUUID", pageletEntryPointAssignment.getUUID());
        }

        return reCustomAttributes;
    }

    @Override
    protected boolean isRenderStructureInjectionAllowed(User user, AuthorizationObject authorizationObject,
                    Object renderObject, String context)
    {
        // Both conditions must hold: the permission check on
        // "renderelement.pageletentrypoint.permission", and the
        // "renderelement.pageletentrypoint.hide" flag not being set for the entry point's content
        // entry point definition. The cast requires the render object to be a PageletEntryPoint.
        return isRenderStructureInjectionAllowed(user, authorizationObject, renderObject, context,
                        "renderelement.pageletentrypoint.permission")
                                        && !isRenderStructureElementHidden(
                                                        ((PageletEntryPoint)renderObject)
                                                                        .getContentEntryPointDefinition(),
                                                        "renderelement.pageletentrypoint.hide");
    }

    @Override
    public Class<PageletEntryPoint> getRenderedClass()
    {

        return PageletEntryPoint.class;
    }
}
