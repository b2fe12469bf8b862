/*
 * Tests the pipelet that lists the pagelets of a slot as seen from a context pagelet. The slot's
 * own assignments valid at the working date are combined with the assignments of the context
 * pagelet's placeholders that target the slot's placeholder definition. Setup makes a variant
 * pagelet inherit from the template that holds the slot, and gives the variant one placeholder
 * aimed at that slot's placeholder definition. The main test changes the placeholder's flags step
 * by step to check ordering and hiding, then runs without a context.
 */
package com.cyrinor.sellside.pmc.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.SlotPageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletPlaceholderAssignment;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

@SuppressWarnings({ "unchecked", "rawtypes" })
class GetPageletsOfSlotTest
{
    private final Date date = new Date(1_000_000L);

    private final Application application = mock(Application.class);

    private final ApplicationBOPageletModelRepository repository = mock(ApplicationBOPageletModelRepository.class);

    private final Domain contentRepository = mock(Domain.class);

    private final Pagelet template = mock(Pagelet.class);

    private final Pagelet variant = mock(Pagelet.class);

    private final Slot slot = mock(Slot.class);

    private final Pagelet fromSlot = mock(Pagelet.class);

    private final Pagelet fromPlaceholder = mock(Pagelet.class);

    // Its boolean flags start out false on the mock, so by default the placeholder's pagelets are
    // appended after the slot's own.
    private final NoneOverridingPlaceholder placeholder = mock(NoneOverridingPlaceholder.class);

    @BeforeEach
    void startRequest()
    {
        PmcHost.install();
        ApplicationBO applicationBO = mock(ApplicationBO.class);
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(repository);
        Request request = PmcHost.startRequest(applicationBO);
        request.putObject("redsys_workingdate", date);
        when(AppContextUtil.getCurrentAppContext().getVariable("Application")).thenReturn(application);
        ContentSharingHelper sharing = PmcHost.sharing(contentRepository);
        when(PmcHost.SHARING_HELPERS.get(application)).thenReturn(sharing);

        // the page variant inherits from the template that holds the slot
        when(variant.hasParent()).thenReturn(true);
        when(variant.getParent()).thenReturn(template);
        PlaceholderDefinition main = mock(PlaceholderDefinition.class);
        when(main.getUUID()).thenReturn("phd-main");
        when(slot.getParentPagelet()).thenReturn(template);
        when(slot.getPlaceholderDefinition()).thenReturn(main);
        when(slot.getDefinitionQualifiedName()).thenReturn("app:MainSlot");
        // The slot definition is found through the slot's qualified name.
        when(repository.getSlotDefinition("app:MainSlot")).thenReturn(mock(SlotDefinition.class));
        SlotPageletAssignment slotAssignment = mock(SlotPageletAssignment.class);
        when(slotAssignment.getFrom()).thenReturn(fromSlot);
        Collection slotAssignments = Collections.singletonList(slotAssignment);
        when(slot.getPageletAssignments(date, contentRepository, repository)).thenReturn(slotAssignments);

        // the variant fills the template's placeholder definition of the slot
        when(placeholder.getTargetPlaceholderDefinition()).thenReturn(main);
        PageletPlaceholderAssignment placeholderAssignment = mock(PageletPlaceholderAssignment.class);
        when(placeholderAssignment.getFrom()).thenReturn(fromPlaceholder);
        Collection placeholderAssignments = Collections.singletonList(placeholderAssignment);
        when(placeholder.getPageletAssignments(date, contentRepository, repository)).thenReturn(placeholderAssignments);
        Collection placeholders = Collections.singletonList(placeholder);
        // Only the variant has placeholders; for the template or for no context the placeholder
        // manager is not stubbed.
        when(PmcHost.PLACEHOLDER_MGR.getPageletPlaceholdersByPagelet(variant)).thenReturn(placeholders);
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    // Runs the pipelet for the shared slot and the given context pagelet, checks that it returns
    // 1, and drains the resulting iterator into a list.
    private List<Object> pagelets(Pagelet context) throws PipeletExecutionException
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Slot", slot);
        dict.put("Pagelet", context);
        assertEquals(1, new GetPageletsOfSlot().execute(dict));
        List<Object> pagelets = new ArrayList<>();
        ((Iterator<?>)dict.get("Pagelets")).forEachRemaining(pagelets::add);
        return pagelets;
    }

    @Test
    void placeholdersOfTheInheritingPageletAddToTheSlotsPagelets() throws PipeletExecutionException
    {
        // Default flags: the slot's own pagelet comes first, then the placeholder's.
        assertEquals(List.of(fromSlot, fromPlaceholder), pagelets(variant));

        when(placeholder.isPlaceTargetContentOnTop()).thenReturn(true);
        // Placing target content on top puts the placeholder's pagelet before the slot's own.
        assertEquals(List.of(fromPlaceholder, fromSlot), pagelets(variant));

        when(placeholder.isHideTargetContent()).thenReturn(true);
        // Hiding target content drops the slot's own pagelet, leaving only the placeholder's.
        assertEquals(List.of(fromPlaceholder), pagelets(variant));

        // without a context the slot's own pagelet is the leaf, which has no placeholder
        assertEquals(List.of(fromSlot), pagelets(null));
    }

    @Test
    void missingSlotFails()
    {
        // An empty dictionary has no slot, and the pipelet fails with NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> new GetPageletsOfSlot().execute(new PipelineDictionaryImpl()));
    }
}
