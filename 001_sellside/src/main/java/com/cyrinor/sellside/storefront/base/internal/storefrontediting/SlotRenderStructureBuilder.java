/*
 * Wraps each slot's rendered output in start and end marker snippets, but only while storefront
 * editing is active and the slot is available in the editing context. Before the slot renders,
 * notifyRendering builds a start snippet from the render entity id, a display name, a type label,
 * the slot UUID, the content repository domain id and the parent pagelet UUID. After the slot
 * renders, it builds the matching end snippet. isRenderStructureInjectionAllowed picks a
 * permission key depending on whether the parent pagelet is a template, and also requires that the
 * slot definition is not marked hidden.
 */
package com.cyrinor.sellside.storefront.base.internal.storefrontediting;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.sellside.storefront.base.capi.storefrontediting.AbstractRenderStructureBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder for render structure for {@link Slot}s, based on the {@link Slot}'s {@link SlotDefinition}.
 */
public class SlotRenderStructureBuilder extends AbstractRenderStructureBuilder<Slot>
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyRendering(RenderEvent<Slot> renderEvent)
    {
        // Outside storefront editing no marker snippets are produced, so normal rendering output
        // stays unchanged.
        if (!isStorefrontEditingActive())
        {
            Logger.debug(this, "No need to build render structure due to not being in storefront editing context.");
            return;
        }

        RenderEntity<Slot> re = renderEvent.getRenderEntity();
        Slot ro = re.getRenderObject();
        if (!getStorefrontEditingContext().isAvailable(ro))
        {
            Logger.debug(this, "Slot '{}' ({}) is not eligible for editing as it does not exist in this context.", 
                         ro.getSlotDefinition().getDisplayName() , ro.getDefinitionQualifiedName());
            return;
        }

        // Stays null for any render state other than PRE_RENDERING or POST_RENDERING, and is
        // passed on as null in that case.
        String renderElementSnippet = null;

        SlotDefinition slotDefinition = ro.getSlotDefinition();
        RenderProcessState state = renderEvent.getRenderProcessState();

        // The same render entity id goes into both the start and the end snippet, which lets the
        // two be paired around the slot's output.
        String renderElement_ID = re.getId();
        // Falls back to the slot definition id when no localized display name exists for the
        // event's locale.
        String renderElement_DisplayName = getDisplayName(ro, renderEvent.getLocale()) != null ? getDisplayName(ro, renderEvent.getLocale())
                        : slotDefinition.getId();
        // A slot with no pagelet pipeline is labeled "Slot". A slot with a pipeline is labeled
        // "Filter Slot" when pagelet assignments are enabled and "Dynamic Slot" otherwise. For
        // example, a pipeline slot with assignments enabled on a template pagelet ends up as
        // "Template Filter Slot".
        String renderElement_DisplayType = slotDefinition.getPageletPipeline() == null ? "Slot" 
                        : slotDefinition.isPageletAssignmentsEnabled() ? "Filter Slot" : "Dynamic Slot";
        if (ro.getParentPagelet().isTemplate())
        {
            renderElement_DisplayType = "Template ".concat(renderElement_DisplayType);
        }
        String renderObject_ID = ro.getUUID();
        String renderObject_DomainID = getStorefrontEditingContext().getContentRepositoryDomain().getDomainID();
        String renderObject_Type = "Slot";

        // Computed for both render states, although only the start snippet uses these attributes.
        Map<String, Object> reCustomAttributes = prepareCustomAttributes(ro);

        if (state == RenderProcessState.PRE_RENDERING)
        {
            renderElementSnippet = createRenderElementStartSnippet(renderElement_ID, renderElement_DisplayName, 
                            renderElement_DisplayType,
                            null, renderObject_ID, renderObject_DomainID, renderObject_Type, reCustomAttributes);
        }
        else if (state == RenderProcessState.POST_RENDERING)
        {
            renderElementSnippet = createRenderElementEndSnippet(renderElement_ID);
        }

        injectRenderElementWrapper(renderElement_ID, null, renderElementSnippet, ro);
    }

	/**
	 * Holds at most one entry, parentPageletUUID, which is added only when the slot has a parent
	 * pagelet; otherwise the map is empty.
	 */
	private Map<String, Object> prepareCustomAttributes(Slot ro)
    {
        Pagelet parentPagelet = ro.getParentPagelet();

        Map<String, Object> reCustomAttributes = new HashMap<>();
        if (parentPagelet != null)
        {
            reCustomAttributes.put("parentPageletUUID", parentPagelet.getUUID());
        }
		return reCustomAttributes;
	}

	/**
     * {@inheritDoc}
     */
    @Override
    protected boolean isRenderStructureInjectionAllowed(User user, AuthorizationObject authorizationObject,
                    Object renderObject, String context)
    {
        if (renderObject instanceof Slot)
        {
            // Slots on template pagelets are checked against the template permission key and all
            // other slots against the normal one. Both branches also deny injection when the slot
            // definition sets "renderelement.slot.hide".
            if (((Slot)renderObject).getParentPagelet().isTemplate())
            {
                return isRenderStructureInjectionAllowed(user, authorizationObject, renderObject, context,
                                "renderelement.slotparentpagelettemplate.permission")
                                && !isRenderStructureElementHidden(((Slot)renderObject).getSlotDefinition(),
                                                "renderelement.slot.hide");
            }
            else
            {
                return isRenderStructureInjectionAllowed(user, authorizationObject, renderObject, context,
                                "renderelement.slotparentpagelet.permission")
                                && !isRenderStructureElementHidden(((Slot)renderObject).getSlotDefinition(),
                                                "renderelement.slot.hide");
            }
        }
        // Any object that is not a Slot, including null (instanceof is false for it), is logged as
        // an error and denied.
        Logger.error(this, "RenderObject '{}' is not a Slot instance.", renderObject);
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<Slot> getRenderedClass()
    {
        return Slot.class;
    }

}
