/*
 * Checks how the slot builder wraps slots for storefront editing and when it leaves them out. The
 * slot helper builds a slot whose definition, parent pagelet and availability decide the expected
 * snippet. The display name is the definition's name for en_US, else the definition ID, and the
 * type label depends on the parent being a template and the definition having a pagelet pipeline.
 * No injection is expected when the permission check is refused, the definition is hidden, the
 * slot is unavailable in the editing context, or the session has no editing context.
 */
package com.cyrinor.sellside.storefront.base.internal.storefrontediting;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.pipeline.StartNode;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class SlotRenderStructureBuilderTest extends StorefrontEditingSession
{
    @SuppressWarnings("unchecked")
    private Slot slot(String uuid, boolean templateParent, boolean pipeline, String localizedName)
    {
        LocalizableString displayName = mock(LocalizableString.class);
        // The localized name is looked up by the locale ID en_US that the base class stubs.
        when(displayName.get("en_US")).thenReturn(localizedName);
        SlotDefinition definition = mock(SlotDefinition.class);
        when(definition.getDisplayName()).thenReturn(displayName);
        when(definition.getId()).thenReturn("teaserSlot");
        // A pagelet pipeline reference exists only when pipeline is true.
        NamedElementReference<StartNode> pageletPipeline = pipeline ? mock(NamedElementReference.class) : null;
        when(definition.getPageletPipeline()).thenReturn(pageletPipeline);
        when(definition.isPageletAssignmentsEnabled()).thenReturn(true);
        Pagelet parent = mock(Pagelet.class);
        // The parent UUID is parent- plus the slot UUID, e.g. parent-slot-1, and is expected as
        // parentPageletUUID in the snippet data.
        when(parent.getUUID()).thenReturn("parent-" + uuid);
        when(parent.isTemplate()).thenReturn(templateParent);
        Slot slot = mock(Slot.class);
        when(slot.getUUID()).thenReturn(uuid);
        when(slot.getSlotDefinition()).thenReturn(definition);
        when(slot.getParentPagelet()).thenReturn(parent);
        when(sfeContext.isAvailable(slot)).thenReturn(true);
        return slot;
    }

    @Test
    void slotsAreWrappedInStartAndEndSnippetsNamedAfterTheirDefinition()
    {
        Slot teaser = slot("slot-1", false, false, "Teaser Slot");
        // Template parent with a pagelet pipeline and no localized name.
        Slot filter = slot("slot-2", true, true, null);
        SlotDefinition filterDefinition = filter.getSlotDefinition();
        SlotRenderStructureBuilder builder = new SlotRenderStructureBuilder();

        builder.notifyRendering(event("re-1", teaser, RenderProcessState.PRE_RENDERING, null));
        builder.notifyRendering(event("re-1", teaser, RenderProcessState.POST_RENDERING, null));
        // The filter slot gets only pre-rendering, so only its start snippet is checked.
        builder.notifyRendering(event("re-2", filter, RenderProcessState.PRE_RENDERING, null));

        verify(injector).createStartSnippet("re-1", "Teaser Slot", "Slot", null, "slot-1", "content-id", "Slot",
                        Collections.singletonMap("parentPageletUUID", "parent-slot-1"));
        verify(injector).inject("re-1", null, "<start>");
        verify(injector).inject("re-1", null, "<end>");
        // No localized name, so the definition ID teaserSlot is used; a template parent with a
        // pagelet pipeline is labelled Template Filter Slot.
        verify(injector).createStartSnippet("re-2", "teaserSlot", "Template Filter Slot", null, "slot-2", "content-id", "Slot",
                        Collections.singletonMap("parentPageletUUID", "parent-slot-2"));
        // Both slots go through the parent pagelet permission check; only the template-parent slot
        // goes through the template permission check.
        verify(injector, times(2)).isInjectionAllowed(EDITOR, CHANNEL, "renderelement.slotparentpagelet.permission");
        verify(injector).isInjectionAllowed(EDITOR, CHANNEL, "renderelement.slotparentpagelettemplate.permission");
        // Hiding is checked against the filter slot's definition.
        verify(injector).isHidden(filterDefinition, "renderelement.slot.hide");
    }

    @Test
    void slotsTheEditorMayNotSeeOrThatAreHiddenElsewhereOrOutsideEditingAreNotWrapped()
    {
        Slot forbidden = slot("slot-1", false, false, "Teaser Slot");
        Slot hidden = slot("slot-2", false, false, "Hidden Slot");
        Slot shared = slot("slot-3", false, false, "Shared Slot");
        // Not available in the editing context.
        when(sfeContext.isAvailable(shared)).thenReturn(false);
        // The first check is refused and later ones are granted, so only the first slot rendered
        // is forbidden.
        when(injector.isInjectionAllowed(EDITOR, CHANNEL, "renderelement.slotparentpagelet.permission")).thenReturn(false,
                        true);
        SlotDefinition hiddenDefinition = hidden.getSlotDefinition();
        when(injector.isHidden(hiddenDefinition, "renderelement.slot.hide")).thenReturn(true);
        SlotRenderStructureBuilder builder = new SlotRenderStructureBuilder();

        builder.notifyRendering(event("re-1", forbidden, RenderProcessState.PRE_RENDERING, null));
        builder.notifyRendering(event("re-2", hidden, RenderProcessState.PRE_RENDERING, null));
        builder.notifyRendering(event("re-3", shared, RenderProcessState.PRE_RENDERING, null));
        // From here on the session holds no editing context.
        when(session.getObject("T_StorefrontEditingContext")).thenReturn(null);
        builder.notifyRendering(event("re-4", slot("slot-4", false, false, "Slot"), RenderProcessState.PRE_RENDERING, null));

        // None of the four slots is injected.
        verify(injector, never()).inject(anyString(), any(), any());
    }
}
