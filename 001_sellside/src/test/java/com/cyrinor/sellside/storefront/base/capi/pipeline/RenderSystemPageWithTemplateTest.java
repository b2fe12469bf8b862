/*
 * Runs the RenderSystemPageWithTemplate node against a mocked host: an application context that
 * hands out the model repository and the pipeline executor, NamingMgr registrations, and the real
 * PageEntryPointRendererImpl bound in the object graph. The node comes from the object graph, and
 * its page reference and working template fields are set by reflection before each test. The first
 * test stubs a system-managed page definition and checks that the node writes the working template
 * into the dictionary, calls the ViewPage-Error pipeline with the page ID and the incoming
 * HelpTopic, and turns a pipeline result that finished with an exception into
 * PipelineExecutionException. The second checks that an unknown definition fails.
 */
package com.cyrinor.sellside.storefront.base.capi.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;
import com.cyrinor.component.pmc.capi.rendering.RenderEventMgr;
import com.cyrinor.sellside.pmc.capi.CacheTimeProvider;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.page.PageEntryPointRenderer;
import com.cyrinor.sellside.pmc.internal.rendering.page.PageEntryPointDefinitionReference;
import com.cyrinor.sellside.pmc.internal.rendering.page.PageEntryPointRendererImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class RenderSystemPageWithTemplateTest
{
    /**
     * Returned by the mocked Application, so every pipeline the node starts lands here and can be
     * verified.
     */
    private final PipelineExecutor pipelines = mock(PipelineExecutor.class);

    /** Every lookup of the real repository is the host's EMF engine; the application hands out this one. */
    private final ApplicationBOPageletModelRepository models = mock(ApplicationBOPageletModelRepository.class);

    /**
     * A real dictionary, so the test can read back what the node writes into it.
     */
    private final PipelineDictionary dictionary = new PipelineDictionaryImpl();

    private RenderSystemPageWithTemplate node;

    @BeforeEach
    void startPipeline() throws Exception
    {
        // The application BO hands out the mocked model repository, and the application hands out
        // the mocked executor; both reach the node through the application context variables
        // stubbed below.
        ApplicationBO applicationBO = mock(ApplicationBO.class);
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(models);
        Application application = mock(Application.class);
        when(application.getPipelineExecutor()).thenReturn(pipelines);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(applicationBO);
        when(appContext.getVariable("Application")).thenReturn(application);
        AppContextUtil.setCurrentAppContext(appContext);
        // The content domain that the sharing provider reports for the current application.
        Domain content = mock(Domain.class);
        when(content.getDomainName()).thenReturn("inSPIRED-content");
        ContentSharingProvider sharing = mock(ContentSharingProvider.class);
        when(sharing.getContentRepositoryDomainByCurrentApplication()).thenReturn(content);
        CurrentApplicationBOProvider applications = mock(CurrentApplicationBOProvider.class);
        when(applications.get()).thenReturn(applicationBO);
        NamingMgr.register(ContentSharingProvider.class, sharing);
        NamingMgr.register(CurrentApplicationBOProvider.class, applications);
        // The remaining services are bare mocks answering Mockito defaults (null, false, 0); they
        // are registered so the object graph can satisfy them when building the renderer and the
        // node.
        NamingMgr.register(PageletEntryPointMgr.class, mock(PageletEntryPointMgr.class));
        NamingMgr.register(RenderEventMgr.class, mock(RenderEventMgr.class));
        NamingMgr.register(TemplateMgr.class, mock(TemplateMgr.class));
        NamingMgr.register(UUIDGenerator.class, mock(UUIDGenerator.class));
        NamingMgr.register(CacheTimeProvider.class, mock(CacheTimeProvider.class));
        // Binds the renderer interface to the real implementation, so the rendering logic under
        // test runs against the mocks above instead of a mocked renderer.
        NamingMgr.install(binder -> binder.bind(PageEntryPointRenderer.class).to(PageEntryPointRendererImpl.class));
        // Built only after all registrations and the binding, so its injected members resolve to
        // them.
        node = NamingMgr.getObjectGraph().getInstance(RenderSystemPageWithTemplate.class);
        PageEntryPointDefinitionReference page = new PageEntryPointDefinitionReference();
        // The same qualified name the tests stub on the model repository, so the lookup finds the
        // definition.
        page.setReferenceString("app_sf:systempage.helpdesk");
        set("configurationParameter", page);
        // The working template's type is reached only through the field: its no-arg constructor is
        // made accessible, and setReferenceString is invoked reflectively, which getMethod finds
        // only if that method is public.
        Field template = RenderSystemPageWithTemplate.class.getDeclaredField("workingTemplate");
        Constructor<?> constructor = template.getType().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object reference = constructor.newInstance();
        template.getType().getMethod("setReferenceString", String.class).invoke(reference, "content/HelpdeskFrame");
        set("workingTemplate", reference);
    }

    /**
     * Resets the static registrations and application context that startPipeline set.
     */
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * Writes one of the node's private fields by name.
     */
    private void set(String name, Object value) throws Exception
    {
        Field field = RenderSystemPageWithTemplate.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(node, value);
    }

    /**
     * The node reads its inputs through a lambda that returns a fresh map holding the dictionary
     * and HelpTopic on each call.
     */
    private void execute() throws PipelineExecutionException
    {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("Dictionary", dictionary);
        parameters.put("HelpTopic", "payment");
        node.execute(() -> parameters);
    }

    @SuppressWarnings("unchecked")
    @Test
    void missingSystemPageIsShownThroughTheErrorPipelineWithTheWorkingTemplateKept() throws Exception
    {
        // A system-managed definition whose qualified name matches the configured reference,
        // returned by the repository for that name.
        PageEntryPointDefinition helpdesk = mock(PageEntryPointDefinition.class);
        when(helpdesk.isSystemManaged()).thenReturn(true);
        when(helpdesk.getQualifiedName()).thenReturn("app_sf:systempage.helpdesk");
        when(models.getPageEntryPointDefinition("app_sf:systempage.helpdesk")).thenReturn(helpdesk);
        PipelineResult shown = mock(PipelineResult.class);
        // anyMap lets any parameter map match; the actual map is captured and checked below.
        when(pipelines.executePipeline(eq("ViewPage"), eq("Error"), anyMap())).thenReturn(shown);

        execute();

        // The working template's reference string ends up in the dictionary under WorkingTemplate.
        assertEquals("content/HelpdeskFrame", dictionary.get("WorkingTemplate"));
        // Captures the one call to the error pipeline to check the page ID and the HelpTopic
        // passed through from the node's inputs.
        ArgumentCaptor<Map<String, Object>> parameters = ArgumentCaptor.forClass(Map.class);
        verify(pipelines).executePipeline(eq("ViewPage"), eq("Error"), parameters.capture());
        assertEquals("app_sf:systempage.helpdesk", parameters.getValue().get("PageletEntryPointID"));
        assertEquals("payment", parameters.getValue().get("HelpTopic"));

        // The same stubbed result now reports an exception, so a second run must throw; the verify
        // above has already checked the first run's single call.
        when(shown.hasFinishedWithException()).thenReturn(true);
        assertThrows(PipelineExecutionException.class, this::execute);
    }

    @Test
    void unknownPageDefinitionFails()
    {
        // Nothing is stubbed on the repository, so the definition lookup returns Mockito's null
        // and the node throws.
        assertThrows(PipelineExecutionException.class, this::execute);
    }
}
