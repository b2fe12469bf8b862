/*
 * Runs the remote pagelet pipeline processor on a dictionary that holds form values as a remote
 * include sends them: a serialized product value and a "#CurrentUser#" value for a user parameter
 * whose definition names CurrentUser as its source. Both tests expect the run to end in
 * UnsupportedOperationException from the template step and then inspect the state left before that
 * point. The first test checks three things: the typed parameter is deserialized into the
 * dictionary while the parameter with a source keeps its form value, the assignment's slot becomes
 * the page cache keyword, and a pre-rendering remote event is fired. The second checks that
 * without an assignment the pagelet itself is registered.
 */
package com.cyrinor.sellside.pmc.internal.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.isml.capi.ISMLTemplateContext;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.CallParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterContainerOverloadingInfo;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletView;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

@SuppressWarnings({ "unchecked", "rawtypes" })
class RemotePageletInteractionProcessorTest
{
    // Returned as the application's model repository extension and expected again in the data of
    // the pre-rendering event.
    private final ApplicationBOPageletModelRepository repository = mock(ApplicationBOPageletModelRepository.class);

    // Handed to the request in setup, so the processor reads and writes the same dictionary the
    // test fills and inspects.
    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    private final Pagelet teaser = mock(Pagelet.class);

    @BeforeEach
    void startRemoteRequest()
    {
        PmcHost.install();
        ApplicationBO applicationBO = mock(ApplicationBO.class);
        Request request = PmcHost.startRequest(applicationBO);
        request.putObject("redsys_workingdate", new Date(1_000_000L));
        request.setPipelineDictionary(dict);
        when(request.getServletResponse()).thenReturn(mock(ServletResponse.class));
        when(request.getSession()).thenReturn(mock(Session.class));
        when(request.getLocale()).thenReturn(mock(LocaleInformation.class));
        // The application context is stubbed to return a template context under the variable the
        // processor reads.
        when(AppContextUtil.getCurrentAppContext().getVariable("CurrentTemplateContext")).thenReturn(
                        mock(ISMLTemplateContext.class));
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(repository);
        when(PmcHost.RENDER_EVENTS.createRenderEvent(any(), any(), any())).thenReturn(mock(RenderEvent.class));
        PageletView view = mock(PageletView.class);
        when(view.getOverloadingInfo()).thenReturn(mock(ParameterContainerOverloadingInfo.class));
        when(PmcHost.PAGELET_VIEWS.wrap(any(), any())).thenReturn(view);

        // the remote include URL carries the serialized product; the user is taken from the request
        when(teaser.getDefinitionQualifiedName()).thenReturn("app:pagelet.teaser");
        PageletDefinition definition = mock(PageletDefinition.class);
        Parameter product = mock(Parameter.class);
        when(product.getName()).thenReturn("Product");
        // The declared type picks the class used to deserialize. The TRANSFER stub answers only
        // for String and "serialized-1", giving "product-1".
        when(product.getType()).thenReturn("java.lang.String");
        // Unlike the plain product parameter, this call parameter definition names CurrentUser as
        // its source, so the processor treats it differently from the product.
        CallParameterDefinition user = mock(CallParameterDefinition.class);
        when(user.getName()).thenReturn("User");
        when(user.getType()).thenReturn("java.lang.Object");
        when(user.getFrom()).thenReturn("CurrentUser");
        List parameters = Arrays.asList(product, user);
        when(definition.getCallParameterDefinitions()).thenReturn(parameters);
        when(repository.getPageletDefinition("app:pagelet.teaser")).thenReturn(definition);
        when(PmcHost.TRANSFER.getDeserializedObject(String.class, "serialized-1")).thenReturn("product-1");
        dict.setFormValue("Product", "serialized-1");
        dict.setFormValue("User", "#CurrentUser#");
        // The pagelet to render is passed in the dictionary under "Pagelet".
        dict.put("Pagelet", teaser);
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    @Test
    void remotePageletGetsItsCallParametersAndCacheKeywordsBeforeTheTemplateRuns()
    {
        Slot slot = mock(Slot.class);
        PageletAssignment assignment = mock(PageletAssignment.class);
        // With an assignment present, its target slot is what the page cache should see.
        when(assignment.getTo()).thenReturn(slot);
        when(assignment.getPagelet()).thenReturn(teaser);
        when(assignment.getFrom()).thenReturn(teaser);
        dict.put("PageletAssignment", assignment);

        // the template itself is the host's engine
        assertThrows(UnsupportedOperationException.class,
                        () -> new RemotePageletInteractionProcessor().executeInteraction(dict));

        // The form value "serialized-1" was turned into the object "product-1" under the parameter
        // name, and its form value was then removed.
        assertEquals("product-1", dict.get("Product"));
        assertNull(dict.getFormValue("Product"));
        // The parameter with a source keeps its raw form value untouched.
        assertEquals("#CurrentUser#", dict.getFormValue("User"));
        assertSame(teaser, dict.get("Pagelet"));
        // The slot, not the pagelet, is the cache keyword when an assignment is present.
        verify(PmcHost.PAGE_CACHE).registerObject(slot);
        ArgumentCaptor<RenderEntity> entity = ArgumentCaptor.forClass(RenderEntity.class);
        ArgumentCaptor<Map> data = ArgumentCaptor.forClass(Map.class);
        // Captures the entity and the data of the one pre-rendering event so their contents can be
        // checked.
        verify(PmcHost.RENDER_EVENTS).createRenderEvent(entity.capture(), eq(RenderProcessState.PRE_RENDERING),
                        data.capture());
        // The render entity carries the assignment from the dictionary as context data.
        assertSame(assignment, entity.getValue().getContextData("PageletAssignment"));
        assertSame(repository, data.getValue().get("PageletModelRepository"));
        // The event built above is then fired as a remote render event.
        verify(PmcHost.RENDER_EVENTS).fireRemoteRenderEvent(any());
    }

    @Test
    void pageletWithoutAssignmentIsItsOwnCacheKeyword()
    {
        // No "PageletAssignment" entry is in the dictionary for this run.
        assertThrows(UnsupportedOperationException.class,
                        () -> new RemotePageletInteractionProcessor().executeInteraction(dict));

        // Without an assignment, the pagelet itself becomes the cache keyword.
        verify(PmcHost.PAGE_CACHE).registerObject(teaser);
    }
}
