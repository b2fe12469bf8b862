/*
 * Tests how the placeholder registrar reacts to render events for a template pagelet rendered in a
 * page's slot. Setup builds a page with one slot, filled by assignment "pa-7" that renders a
 * template with one placeholder definition; the slot placeholder factory returns, for any key, a
 * placeholder in the same content domain. On pre-rendering, the registrar appends the assignment's
 * UUID to "ComponentHierarchyKey" in the request's pipeline dictionary, using "@@@" as separator,
 * and registers placeholder stacks under the new key. On post-rendering it puts back the earlier
 * key, or removes the key when there was none; a pagelet that is no template leaves the key alone.
 */
package com.cyrinor.sellside.pmc.internal.placeholder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.SlotPageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

@SuppressWarnings({ "unchecked", "rawtypes" })
class PlaceholderRegistrarTest
{
    private final Application application = mock(Application.class);

    private final PageletModelRepository repository = mock(PageletModelRepository.class);

    private final Domain contentRepository = mock(Domain.class);

    private final Pagelet page = mock(Pagelet.class);

    private final Pagelet template = mock(Pagelet.class);

    private final PlaceholderDefinition definition = mock(PlaceholderDefinition.class);

    private final NoneOverridingPlaceholder placeholder = mock(NoneOverridingPlaceholder.class);

    private final SlotPageletAssignment rendered = mock(SlotPageletAssignment.class);

    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    // Built and member-injected in setup; both tests send it events in pre- then post-rendering
    // order.
    private PlaceholderRegistrar registrar;

    @BeforeEach
    void startRendering()
    {
        PmcHost.install();
        Request request = PmcHost.startRequest(mock(ApplicationBO.class));
        // The registrar finds the hierarchy key in this dictionary via the current request.
        when(request.getPipelineDictionary()).thenReturn(dict);
        // This UUID equals the placeholder's domain ID below, so the placeholder belongs to the
        // content repository the sharing helper is built for.
        when(contentRepository.getUUID()).thenReturn("content-uuid");
        ContentSharingHelper sharing = PmcHost.sharing(contentRepository);
        // The same helper is returned with and without an application argument.
        when(PmcHost.SHARING_HELPERS.get()).thenReturn(sharing);
        when(PmcHost.SHARING_HELPERS.get(application)).thenReturn(sharing);
        registrar = new PlaceholderRegistrar();
        // The registrar's dependencies are injected from the naming manager before any event is
        // sent.
        NamingMgr.injectMembers(registrar);

        // the page renders the template in its slot; the template's placeholder definition is filled by the
        // placeholder the slot assignment owns
        Slot slot = mock(Slot.class);
        when(slot.getParentPagelet()).thenReturn(page);
        // The stub returns one iterator object on every call, so only the first walk over the
        // page's sub-slots sees the slot.
        when(page.createSubSlotsIterator()).thenReturn(Collections.singletonList(slot).iterator());
        when(template.isTemplate()).thenReturn(true);
        when(rendered.getUUID()).thenReturn("pa-7");
        when(rendered.getTo()).thenReturn(slot);
        when(rendered.getFrom()).thenReturn(template);
        Collection assignments = Collections.singletonList(rendered);
        when(slot.getPageletAssignments(contentRepository, repository)).thenReturn(assignments);
        // As with the slots, the one definition is seen only by the first walk of this iterator.
        when(template.createPlaceholderDefinitionsIterator()).thenReturn(Collections.singletonList(definition).iterator());
        when(definition.getUUID()).thenReturn("phd-uuid");
        // Any alternate key yields the placeholder, so the lookup succeeds whatever key the
        // registrar builds from the definition and assignment.
        when(PmcHost.SLOT_PLACEHOLDER_FACTORY.getObjectByAlternateKey(any())).thenReturn(placeholder);
        when(placeholder.getDomainID()).thenReturn("content-uuid");
        when(placeholder.getTemplate()).thenReturn(template);
        // The template has no parent slot assignments, so nothing above it adds further
        // placeholders.
        when(template.createParentSlotPageletAssignmentsIterator()).thenReturn(Collections.emptyIterator());
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    // Builds an event for the template, whose data names the page as parent and "pa-7" as the
    // assignment being rendered, with the application and repository as context data.
    private RenderEvent<Pagelet> event(RenderProcessState state)
    {
        Map<String, Object> data = new HashMap<>();
        data.put("ParentPagelet", page);
        data.put("PageletAssignment", rendered);
        RenderEvent<Pagelet> event = mock(RenderEvent.class);
        when(event.getRenderEntity()).thenReturn(new RenderEntity<>("render-1", template, data));
        when(event.getRenderProcessState()).thenReturn(state);
        when(event.getContextData("Application")).thenReturn(application);
        when(event.getContextData("PageletModelRepository")).thenReturn(repository);
        return event;
    }

    @Test
    void templateRenderedInASlotRegistersItsPlaceholdersAndExtendsTheKeyWhileRendering()
    {
        // A key already set by an outer component, which the registrar must extend and later
        // restore.
        dict.put("ComponentHierarchyKey", "pa-1");

        registrar.notifyRendering(event(RenderProcessState.PRE_RENDERING));

        // "pa-1" plus "@@@" plus the assignment UUID "pa-7" gives "pa-1@@@pa-7".
        assertEquals("pa-1@@@pa-7", dict.get("ComponentHierarchyKey"));
        // Stacks are looked up directly under the key parsed from that string.
        PlaceholderStacks stacks = PlaceholderStackRegistry.getInstance().getDirectly(ComponentKey.fromString("pa-1@@@pa-7"));
        // The stack for the template's definition holds exactly the slot's placeholder.
        assertEquals(Collections.singletonList(placeholder), new ArrayList<Placeholder>(stacks.getStack(definition)));
        // The context chain ends at the page that renders the template.
        assertEquals(page, stacks.getContext().getChain().getLeaf());

        registrar.notifyRendering(event(RenderProcessState.POST_RENDERING));
        // After rendering, the outer key "pa-1" is back in place.
        assertEquals("pa-1", dict.get("ComponentHierarchyKey"));
    }

    @Test
    void keyOfATopLevelTemplateIsDroppedAfterRendering()
    {
        // With no earlier key, the new key is the assignment UUID alone.
        registrar.notifyRendering(event(RenderProcessState.PRE_RENDERING));
        assertEquals("pa-7", dict.get("ComponentHierarchyKey"));

        registrar.notifyRendering(event(RenderProcessState.POST_RENDERING));
        // With nothing to restore, the entry is removed, not set to null.
        assertFalse(dict.containsKey("ComponentHierarchyKey"));

        // a pagelet that is no template changes nothing
        when(template.isTemplate()).thenReturn(false);
        // Once the pagelet is no template, pre-rendering sets no key, so the dictionary still
        // holds none.
        registrar.notifyRendering(event(RenderProcessState.PRE_RENDERING));
        assertNull(dict.get("ComponentHierarchyKey"));
    }
}
