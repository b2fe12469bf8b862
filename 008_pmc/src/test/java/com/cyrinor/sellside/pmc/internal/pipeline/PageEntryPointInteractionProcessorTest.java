/*
 * Drives the page entry point pipeline processor against a mocked host. Setup starts a request
 * that carries a working date, response, session and locale. It wires the application's model
 * repository, rendering extension, lookup extension and overrides cache, and defines a home page
 * entry point whose page definition exists. One test finds the page by ID and checks three things:
 * a configuration extension's assignment wins over the visible one, the template named by that
 * variant is executed into the response, and the page is registered with the page cache. The other
 * test walks three inputs that must each end in an InteractionProcessorException.
 */
package com.cyrinor.sellside.pmc.internal.pipeline;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.internal.pipeline.InteractionProcessorException;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.foundation.util.LRUHashMap;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterContainerOverloadingInfo;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletView;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.capi.configuration.PageEntryPointInteractionProcessorConfiguration;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.ApplicationBORenderingExtension;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.ApplicationBOLookupSystemManagedItem;
import com.cyrinor.sellside.pmc.internal.modelrepository.PageletModelRepositoryFilterForOverriding;
import com.cyrinor.sellside.pmc.internal.rendering.systemmanaged.ApplicationBOLookupSystemManagedItemFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

@SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
class PageEntryPointInteractionProcessorTest
{
    // Fixed working date. The same object is passed to the stubbing of getPageletAssignments, so
    // that stub matches only if the processor asks with the date stored in the request.
    private final Date date = new Date(1_000_000L);

    private final ApplicationBO applicationBO = mock(ApplicationBO.class);

    private final ApplicationBOPageletModelRepository repository = mock(ApplicationBOPageletModelRepository.class);

    private final ApplicationType applicationType = mock(ApplicationType.class);

    private final Domain contentRepository = mock(Domain.class);

    private final ServletResponse response = mock(ServletResponse.class);

    private final PageletEntryPoint homepage = mock(PageletEntryPoint.class);

    @BeforeEach
    void startRequest()
    {
        PmcHost.install();
        Request request = PmcHost.startRequest(applicationBO);
        // Stored under the key the processor reads as its working date; it must be the same
        // instance as the date field for the assignment stub to match.
        request.putObject("redsys_workingdate", date);
        // The request is a mock from the host, so its response, session and locale are stubbed
        // here, and the stubbed response is the one later checked in executeTemplate.
        when(request.getServletResponse()).thenReturn(response);
        when(request.getSession()).thenReturn(mock(Session.class));
        when(request.getLocale()).thenReturn(mock(LocaleInformation.class));
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(repository);
        when(applicationBO.getExtension(ApplicationBORenderingExtension.class)).thenReturn(
                        mock(ApplicationBORenderingExtension.class));
        when(applicationType.getID()).thenReturn("b2c");
        // The application type is returned so each test can stub its Java extensions. In the
        // failure test they stay unstubbed, and Mockito then yields an empty list, meaning no
        // configuration.
        when(applicationBO.getApplicationType()).thenReturn(applicationType);
        // A named LRU map with room for 10 entries stands in as the overrides cache, so the
        // overriding filter has a real map to work with.
        when(applicationBO.getNamedObject("PageletModelOverridesCache")).thenReturn(
                        new LRUHashMap<String, Map<String, String>>("PageletModelOverridesCache", 10));
        // Empties the cache the overriding filter reads for this application, so every test starts
        // with no remembered overrides.
        PageletModelRepositoryFilterForOverriding.getCache(applicationBO).clear();
        // A real lookup factory gets its members from the naming manager and builds the extension
        // for the mocked application, so system-managed lookups run real code.
        ApplicationBOLookupSystemManagedItemFactory lookups = new ApplicationBOLookupSystemManagedItemFactory();
        NamingMgr.injectMembers(lookups);
        when(applicationBO.getExtension(ApplicationBOLookupSystemManagedItem.class)).thenReturn(
                        (ApplicationBOLookupSystemManagedItem)lookups.createExtension(applicationBO));
        // This domain is the first argument in both the entry point lookup and the assignment
        // stubs, so the processor must pass the current application's content repository.
        when(PmcHost.SHARING.getContentRepositoryDomainByCurrentApplication()).thenReturn(contentRepository);
        // Any render event request returns a mock, so rendering steps never see null events.
        when(PmcHost.RENDER_EVENTS.createRenderEvent(any(), any(), any())).thenReturn(mock(RenderEvent.class));
        PageletView view = mock(PageletView.class);
        when(view.getOverloadingInfo()).thenReturn(mock(ParameterContainerOverloadingInfo.class));
        // Wrapped pagelet views return non-null overloading info for the same reason.
        when(PmcHost.PAGELET_VIEWS.wrap(any(), any())).thenReturn(view);

        // The home page counts as a page and has a definition under its qualified name. The
        // failure test removes that definition to reach its last case.
        when(homepage.isPage()).thenReturn(true);
        when(homepage.getDefinitionQualifiedName()).thenReturn("app:page.home");
        when(repository.getPageEntryPointDefinition("app:page.home")).thenReturn(mock(PageEntryPointDefinition.class));
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    // Builds a pagelet whose definition names its render template. For example,
    // variant("Christmas") has the qualified name "app:pagelet.Christmas", and the repository
    // returns a definition whose render template reference is "Christmas".
    private Pagelet variant(String template)
    {
        Pagelet pagelet = mock(Pagelet.class);
        when(pagelet.getDefinitionQualifiedName()).thenReturn("app:pagelet." + template);
        PageletDefinition definition = mock(PageletDefinition.class);
        NamedElementReference reference = mock(NamedElementReference.class);
        when(reference.getReferencedName()).thenReturn(template);
        when(definition.getRenderTemplate()).thenReturn(reference);
        when(repository.getPageletDefinition("app:pagelet." + template)).thenReturn(definition);
        return pagelet;
    }

    // An assignment that only knows the pagelet it comes from, which is all the processor reads
    // here.
    private static PageletAssignment<PageletEntryPoint> assignment(Pagelet pagelet)
    {
        PageletAssignment<PageletEntryPoint> assignment = mock(PageletAssignment.class);
        when(assignment.getFrom()).thenReturn(pagelet);
        return assignment;
    }

    // Runs a new processor on a fresh dictionary holding just one input. The tests use the keys
    // "ID", "PageletEntryPointID" and "PageletEntryPoint" to reach the entry point by ID or
    // directly.
    private static void execute(String key, Object value) throws InteractionProcessorException
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put(key, value);
        new PageEntryPointInteractionProcessor().executeInteraction(dict);
    }

    @Test
    void pageFoundByIdIsRenderedWithThePreviewedVariant() throws Exception
    {
        // The lookup is stubbed with null as third argument, so only a call with that exact triple
        // finds the home page.
        when(PmcHost.ENTRY_POINTS.getPageletEntryPointByID(contentRepository, "page.home", null)).thenReturn(homepage);
        // The visible assignment would render the "Standard" variant if nothing overrode it.
        Collection visible = Collections.singletonList(assignment(variant("Standard")));
        when(homepage.getPageletAssignments(date, contentRepository, repository)).thenReturn(visible);
        PageletAssignment<PageletEntryPoint> previewed = assignment(variant("Christmas"));
        // the preview cartridge hands the variant chosen in the preview
        List configurations = Collections.singletonList(
                        (PageEntryPointInteractionProcessorConfiguration)page -> page == homepage ? previewed : null);
        // The extensions are registered under the point the processor queries for its default
        // assignment. The lambda returns the previewed assignment for the home page and null for
        // any other page.
        when(applicationType.getJavaExtensions(PageEntryPointInteractionProcessorConfiguration.class,
                        "PageEntryPointInteractionProcessor.getDefaultAssignment")).thenReturn(configurations);

        // Every TemplateIdentifier built inside the block is a mock, and its initializer asserts
        // that the first constructor argument is "Christmas". Building an identifier for
        // "Standard" would therefore fail the test.
        try (MockedConstruction<TemplateIdentifier> templates = mockConstruction(TemplateIdentifier.class,
                        (template, context) -> assertSame("Christmas", context.arguments().get(0))))
        {
            execute("ID", "page.home");

            // The first identifier built must be the one executed, written to the request's
            // response, with null as last argument.
            verify(PmcHost.TEMPLATES).executeTemplate(eq(templates.constructed().get(0)), any(), eq(response), isNull());
        }
        // Checked after the block: the page itself becomes a page cache keyword.
        verify(PmcHost.PAGE_CACHE).registerObject(homepage);
    }

    @Test
    void unknownPageOrPageWithoutVisiblePageletFails()
    {
        // No entry point is stubbed for this ID, so the lookup mock yields null and the processor
        // must fail.
        assertThrows(InteractionProcessorException.class, () -> execute("PageletEntryPointID", "page.unknown"));

        // A page with no visible assignments and no configuration to supply one must fail.
        when(homepage.getPageletAssignments(date, contentRepository, repository)).thenReturn(Collections.emptyList());
        assertThrows(InteractionProcessorException.class, () -> execute("PageletEntryPoint", homepage));

        // With its definition also gone, the page passed directly must still fail.
        when(repository.getPageEntryPointDefinition("app:page.home")).thenReturn(null);
        assertThrows(InteractionProcessorException.class, () -> execute("PageletEntryPoint", homepage));
    }
}
