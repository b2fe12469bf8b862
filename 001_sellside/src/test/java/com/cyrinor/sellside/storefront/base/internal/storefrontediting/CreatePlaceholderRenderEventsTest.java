/*
 * Drives the placeholder render-event tag through a mocked request whose objects live in a map,
 * recording each fired render event as its state plus entity ID. Each test queues placeholders
 * under the request key RenderQueueIterator_ctx, puts a pagelet assignment into the pipeline
 * dictionary and calls processOpenTag. Placeholders without pagelet assignments are expected to
 * get pre- and post-rendering right away. The first one with assignments gets only pre-rendering
 * and stays open under PlaceholderPreprocessEvent_ctx until a later call. A missing
 * RenderContextID makes the tag fail. Services are registered in NamingMgr and cleared after each
 * test.
 */
package com.cyrinor.sellside.storefront.base.internal.storefrontediting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderEventMgr;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProvider;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProviderImpl;
import com.cyrinor.sellside.pmc.internal.rendering.RenderQueueElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreatePlaceholderRenderEventsTest
{
    /**
     * Backing store for the mocked request's getObject and putObject, so values the tag stores can
     * be read back by the test.
     */
    private final Map<String, Object> requestObjects = new HashMap<>();

    /**
     * One entry per fired event, as state and entity ID, e.g. PRE_RENDERING ph-1.
     */
    private final List<String> fired = new ArrayList<>();

    private final Domain content = mock(Domain.class);

    private final PipelineDictionary dictionary = new PipelineDictionaryImpl();

    private final AbstractTemplate template = mock(AbstractTemplate.class);

    private CreatePlaceholderRenderEvents tag;

    @SuppressWarnings("unchecked")
    @BeforeEach
    void startTemplate()
    {
        Request request = mock(Request.class);
        // Reads and writes on the request both go to the map above, so the tag sees what it stored
        // earlier in the same request.
        when(request.getObject(anyString())).thenAnswer(i -> requestObjects.get(i.getArgument(0)));
        doAnswer(i -> requestObjects.put(i.getArgument(0), i.getArgument(1))).when(request).putObject(anyString(), any());
        Application storefront = mock(Application.class);
        when(request.getExecutionApplication()).thenReturn(storefront);
        Request.setCurrent(request);
        // The request carries a working date; placeholder assignments are stubbed for any Date, so
        // its value does not matter.
        requestObjects.put("redsys_workingdate", new Date());
        when(template.getRequest()).thenReturn(request);
        when(template.getPipelineDictionary()).thenReturn(dictionary);
        ContentSharingProvider sharing = mock(ContentSharingProvider.class);
        when(sharing.getContentRepositoryDomainByApplication(storefront)).thenReturn(content);
        RenderEventMgr events = mock(RenderEventMgr.class);
        // Each created event is a mock answering with the entity and state it was created with;
        // the third argument must be null to match.
        when(events.createRenderEvent(any(), any(), isNull())).thenAnswer(i -> {
            RenderEvent<Object> event = mock(RenderEvent.class);
            when(event.getRenderEntity()).thenReturn(i.getArgument(0));
            when(event.getRenderProcessState()).thenReturn(i.getArgument(1));
            return event;
        });
        // Records the state and the entity's ID of every fired event in firing order.
        doAnswer(i -> fired.add(((RenderEvent<?>)i.getArgument(0)).getRenderProcessState() + " "
                        + ((RenderEntity<?>)((RenderEvent<?>)i.getArgument(0)).getRenderEntity()).getId())).when(events)
                                        .fireRenderEvent(any());
        UUIDGenerator uuids = mock(UUIDGenerator.class);
        // Successive UUIDs ph-1, ph-2, ph-3, so the expected entries show which queued placeholder
        // each event belongs to; after the third call Mockito keeps returning ph-3.
        when(uuids.createUUIDString()).thenReturn("ph-1", "ph-2", "ph-3");
        CurrentApplicationBOProvider applications = mock(CurrentApplicationBOProvider.class);
        when(applications.get()).thenReturn(mock(ApplicationBO.class));
        NamingMgr.register(RenderEventMgr.class, events);
        NamingMgr.register(UUIDGenerator.class, uuids);
        NamingMgr.register(ContentSharingProvider.class, sharing);
        NamingMgr.register(CurrentApplicationBOProvider.class, applications);
        // A real registry provider, so placeholder stack state kept by it carries across calls to
        // the tag.
        NamingMgr.register(PlaceholderStackRegistryProvider.class, new PlaceholderStackRegistryProviderImpl());
        AppContextUtil.setCurrentAppContext(mock(AppContext.class));
        tag = new CreatePlaceholderRenderEvents();
        // The render context ID ctx is the suffix of both request keys the tests use.
        dictionary.put("RenderContextID", "ctx");
    }

    @AfterEach
    void stopTemplate()
    {
        NamingMgr.clear();
        Request.setCurrent(null);
        AppContextUtil.setCurrentAppContext(null);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Placeholder placeholder(boolean withPagelets)
    {
        Placeholder placeholder = mock(Placeholder.class);
        // A single assignment counts as a placeholder with pagelets; an empty list as one without.
        List assignments = withPagelets ? Arrays.asList(mock(PageletAssignment.class)) : Collections.emptyList();
        when(placeholder.getPageletAssignments(any(Date.class), any(Domain.class), isNull())).thenReturn(assignments);
        return placeholder;
    }

    private void queue(Placeholder... placeholders)
    {
        List<RenderQueueElement> elements = new ArrayList<>();
        for (Placeholder placeholder : placeholders)
        {
            elements.add(new RenderQueueElement(placeholder));
        }
        // The queue is stored as a live iterator, so elements the tag takes are gone for later
        // calls and a test can check that it is drained.
        requestObjects.put("RenderQueueIterator_ctx", elements.iterator());
    }

    @SuppressWarnings("unchecked")
    private static Assignment<Pagelet, ?> assignmentTo(Object to)
    {
        // An assignment whose target is what the current render is assigned to: a placeholder, a
        // pagelet or another object.
        Assignment<Pagelet, Object> assignment = mock(Assignment.class);
        when(assignment.getTo()).thenReturn(to);
        return assignment;
    }

    @Test
    void emptyPlaceholdersAreRenderedRightAwayAndTheFirstWithPageletsStaysOpenUntilItsPageletsAreDone() throws Exception
    {
        Placeholder empty = placeholder(false);
        Placeholder filled = placeholder(true);
        Placeholder later = placeholder(false);
        queue(empty, filled, later);

        // The current assignment targets the first, empty placeholder.
        dictionary.put("PageletAssignment", assignmentTo(empty));
        tag.processOpenTag(null, null, template, 1);
        // Empty ph-1 is opened and closed; filled ph-2 is opened and left open; later is not
        // reached yet.
        assertEquals(Arrays.asList("PRE_RENDERING ph-1", "POST_RENDERING ph-1", "PRE_RENDERING ph-2"), fired);
        // The open event is kept in the request under the context-specific key and refers to the
        // filled placeholder.
        RenderEvent<?> open = (RenderEvent<?>)requestObjects.get("PlaceholderPreprocessEvent_ctx");
        assertSame(filled, open.getRenderEntity().getRenderObject());

        // The assignment now targets a pagelet, not a placeholder.
        dictionary.put("PageletAssignment", assignmentTo(mock(Pagelet.class)));
        tag.processOpenTag(null, null, template, 2);
        // The second call closes ph-2 and then fully renders the remaining empty placeholder ph-3.
        assertEquals(Arrays.asList("PRE_RENDERING ph-1", "POST_RENDERING ph-1", "PRE_RENDERING ph-2", "POST_RENDERING ph-2",
                        "PRE_RENDERING ph-3", "POST_RENDERING ph-3"), fired);
        // No placeholder is left open.
        assertNull(requestObjects.get("PlaceholderPreprocessEvent_ctx"));
    }

    @Test
    void endOfThePageletClosesTheOpenPlaceholderAndRendersTheRestOfTheQueue() throws Exception
    {
        // Both queued placeholders have pagelets, and the assignment targets a placeholder outside
        // the queue.
        queue(placeholder(true), placeholder(true));
        dictionary.put("PageletAssignment", assignmentTo(placeholder(false)));
        tag.processOpenTag(null, null, template, 1);
        // With no assignment in the dictionary, the next call is expected to end the open
        // placeholder.
        dictionary.remove("PageletAssignment");

        tag.processOpenTag(null, null, template, 9);

        // After both calls ph-1 is closed and ph-2 is opened and closed as well, although it has
        // pagelets.
        assertEquals(Arrays.asList("PRE_RENDERING ph-1", "POST_RENDERING ph-1", "PRE_RENDERING ph-2", "POST_RENDERING ph-2"),
                        fired);
        Iterator<?> queue = (Iterator<?>)requestObjects.get("RenderQueueIterator_ctx");
        // The whole queue has been consumed.
        assertEquals(false, queue.hasNext());
    }

    @Test
    void withoutRenderContextTheTagFails()
    {
        // Without RenderContextID the tag is expected to throw NoSuchElementException.
        dictionary.remove("RenderContextID");

        assertThrows(NoSuchElementException.class, () -> tag.processOpenTag(null, null, template, 1));
    }
}
