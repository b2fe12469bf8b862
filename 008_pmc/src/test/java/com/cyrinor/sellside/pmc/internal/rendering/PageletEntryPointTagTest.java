/*
 * Renders a PageletEntryPointTag against a mocked application, request and template, then checks
 * which pagelets it includes and how. startTemplate wires a PmcHost request whose dictionary
 * lookups follow a two-level TemplateExecutionConfig stack. It also stubs a footer include with
 * one call parameter, an upper bound of two and a link-list pagelet definition. Each test assigns
 * pagelets to the footer with assign(), puts an ID or a UUID into the tag's dictionary, and runs
 * render(). It then inspects the dictionaries, the local includes recorded in includedWith, the
 * remote include calls and the render events.
 */
package com.cyrinor.sellside.pmc.internal.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.url.Action;
import com.cyrinor.beehive.core.capi.url.Parameters;
import com.cyrinor.beehive.core.capi.url.URLComposition;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterContainerOverloadingInfo;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletView;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.ApplicationBORenderingExtension;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.ApplicationBOLookupSystemManagedItem;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.LookupSystemManagedItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

@SuppressWarnings({ "unchecked", "rawtypes" })
class PageletEntryPointTagTest
{
    // The same Date object is stored as the request's working date and used in assign() to stub
    // footer.getPageletAssignments. The stub matches only if the tag passes an equal date.
    private final Date date = new Date(1_000_000L);

    private final ApplicationBO applicationBO = mock(ApplicationBO.class);

    private final ApplicationBOPageletModelRepository repository = mock(ApplicationBOPageletModelRepository.class);

    private final ApplicationBORenderingExtension rendering = mock(ApplicationBORenderingExtension.class);

    private final LookupSystemManagedItem<PageletEntryPoint> systemManaged = mock(LookupSystemManagedItem.class);

    private final Domain contentRepository = mock(Domain.class);

    private final ServletResponse response = mock(ServletResponse.class);

    private final AbstractTemplate template = mock(AbstractTemplate.class);

    private final PageletEntryPoint footer = mock(PageletEntryPoint.class);

    private final ComponentEntryPointDefinition footerDefinition = mock(ComponentEntryPointDefinition.class);

    private final PageletDefinition linkListDefinition = mock(PageletDefinition.class);

    // The tag's own dictionary. startTemplate pushes it last, so it is on top of the execution
    // stack while rendering.
    private final PipelineDictionary templateDictionary = new PipelineDictionaryImpl();

    private final TemplateExecutionConfig execution = new TemplateExecutionConfig(true);

    // Holds the "Pagelet" value of the current dictionary, recorded at each local include of
    // content/LinkList, in include order.
    private final List<Object> includedWith = new ArrayList<>();

    @BeforeEach
    void startTemplate() throws Exception
    {
        // The host must be installed before startRequest, which builds the request on it.
        PmcHost.install();
        Request request = PmcHost.startRequest(applicationBO);
        request.putObject("redsys_workingdate", date);
        when(request.getServletResponse()).thenReturn(response);
        when(request.getSession()).thenReturn(mock(Session.class));
        when(request.getLocale()).thenReturn(mock(LocaleInformation.class));
        // the including template's dictionary is below the one of the tag
        PipelineDictionary including = new PipelineDictionaryImpl();
        including.put("Category", "category-1");
        // Push order matters: the including dictionary goes first, so templateDictionary ends up
        // on top, and the Category value can only come from the level below.
        execution.pushPipelineDictionary(including);
        execution.pushPipelineDictionary(templateDictionary);
        AbstractTemplate.setTemplateExecutionConfig(execution);
        // An answer rather than a fixed value, so every call returns whatever dictionary is on top
        // at that moment, including ones the tag pushes during an include.
        when(request.getPipelineDictionary()).thenAnswer(i -> execution.getPipelineDictionary());

        Application application = mock(Application.class);
        PersistentObjectBOExtension persistent = mock(PersistentObjectBOExtension.class);
        when(persistent.getPersistentObject()).thenReturn(application);
        when(applicationBO.getExtension(PersistentObjectBOExtension.class)).thenReturn(persistent);
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(repository);
        when(applicationBO.getExtension(ApplicationBORenderingExtension.class)).thenReturn(rendering);
        ApplicationBOLookupSystemManagedItem lookups = mock(ApplicationBOLookupSystemManagedItem.class);
        when(lookups.getLookup(PageletEntryPoint.class)).thenReturn((LookupSystemManagedItem)systemManaged);
        when(applicationBO.getExtension(ApplicationBOLookupSystemManagedItem.class)).thenReturn(lookups);
        when(applicationBO.getApplicationType()).thenReturn(mock(ApplicationType.class));
        // Both ways of looking up the content repository return the same domain, which assign()
        // also uses as the key for the footer's assignments.
        when(PmcHost.SHARING.getContentRepositoryDomainByApplication(application)).thenReturn(contentRepository);
        when(PmcHost.SHARING.getContentRepositoryDomainByCurrentApplication()).thenReturn(contentRepository);
        when(PmcHost.RENDER_EVENTS.createRenderEvent(any(), any(), any())).thenReturn(mock(RenderEvent.class));
        // Each wrap returns a new view whose getOverloadingInfo is stubbed, so the tag never gets
        // null from it.
        when(PmcHost.PAGELET_VIEWS.wrap(any(), any())).thenAnswer(i -> {
            PageletView view = mock(PageletView.class);
            when(view.getOverloadingInfo()).thenReturn(mock(ParameterContainerOverloadingInfo.class));
            return view;
        });
        // The matcher fixes the template name to the link list's render template and requires null
        // for the last two arguments. Any other local include is not recorded.
        doAnswer(i -> includedWith.add(execution.getPipelineDictionary().get("Pagelet"))).when(template)
                        .processLocalIncludeByServer(eq(response), eq("content/LinkList"), isNull(), isNull());

        // the footer include takes the category and shows up to two link lists
        when(footer.getDefinitionQualifiedName()).thenReturn("app:include.footer");
        when(repository.getComponentEntryPointDefinition("app:include.footer")).thenReturn(footerDefinition);
        Parameter category = mock(Parameter.class);
        when(category.getName()).thenReturn("Category");
        // The single call parameter is named Category. The first test expects its value to be
        // copied from the including dictionary into the tag's dictionary.
        when(footerDefinition.getCallParameterDefinitions()).thenReturn(Collections.singletonList(category));
        when(footerDefinition.isMultiple()).thenReturn(true);
        // With an upper bound of 2, a third assigned pagelet must not be rendered.
        when(footerDefinition.getUpperBound()).thenReturn(2);
        NamedElementReference renderTemplate = mock(NamedElementReference.class);
        when(renderTemplate.getReferencedName()).thenReturn("content/LinkList");
        when(linkListDefinition.getRenderTemplate()).thenReturn(renderTemplate);
        when(repository.getPageletDefinition("app:pagelet.linkList")).thenReturn(linkListDefinition);
    }

    @AfterEach
    void clearHost()
    {
        AbstractTemplate.setTemplateExecutionConfig(null);
        PmcHost.clear();
    }

    // Every pagelet shares the linkList definition name, so each one resolves to
    // linkListDefinition and renders through content/LinkList.
    private Pagelet linkList(String uuid)
    {
        Pagelet pagelet = mock(Pagelet.class);
        when(pagelet.getUUID()).thenReturn(uuid);
        when(pagelet.getDefinitionQualifiedName()).thenReturn("app:pagelet.linkList");
        return pagelet;
    }

    // Each assignment's UUID is "pa-" plus the pagelet's UUID and points from the pagelet to the
    // footer. Calling it again replaces the footer's stubbed list.
    private List<PageletAssignment<PageletEntryPoint>> assign(Pagelet... pagelets)
    {
        List<PageletAssignment<PageletEntryPoint>> assignments = new ArrayList<>();
        for (Pagelet pagelet : pagelets)
        {
            PageletAssignment<PageletEntryPoint> assignment = mock(PageletAssignment.class);
            String uuid = "pa-" + pagelet.getUUID();
            when(assignment.getUUID()).thenReturn(uuid);
            when(assignment.getFrom()).thenReturn(pagelet);
            when(assignment.getTo()).thenReturn(footer);
            assignments.add(assignment);
        }
        // The list goes through a raw Collection so it can be the stubbed return value of
        // getPageletAssignments despite its generic type.
        Collection collection = assignments;
        when(footer.getPageletAssignments(date, contentRepository)).thenReturn(collection);
        return assignments;
    }

    // Builds a new tag for each call, so no tag state carries over between renders.
    private void render() throws Exception
    {
        // the tag does not read the JSP page context
        new PageletEntryPointTag().processOpenTag(null, response, template, 12);
    }

    @Test
    void includeFoundByItsIdRendersItsPageletsLocallyUpToTheBound() throws Exception
    {
        Pagelet first = linkList("first");
        Pagelet second = linkList("second");
        // Three pagelets are assigned, but the bound of two means only first and second should be
        // included.
        assign(first, second, linkList("third"));
        Domain shared = mock(Domain.class);
        // The sharing path lists the content repository first and then the shared domain. The
        // footer is stubbed only for the shared domain, so the ID lookup must go past a first
        // domain that finds nothing.
        when(PmcHost.SHARING.getSharingPath(contentRepository)).thenReturn(
                        ContentSharingProvider.Path.getInstance(ContentSharingProvider.Path.class,
                                        Arrays.asList(contentRepository, shared)));
        when(PmcHost.ENTRY_POINTS.getPageletEntryPointByID(shared, "include.footer")).thenReturn(footer);
        templateDictionary.put("PageletEntryPointID", "include.footer");

        render();

        // The entry point found by the lookup is exposed in the tag's dictionary under
        // PageletEntryPoint.
        assertSame(footer, templateDictionary.get("PageletEntryPoint"));
        assertEquals("category-1", templateDictionary.get("Category"));
        // Each include saw its own pagelet under "Pagelet", in assignment order, and the third was
        // dropped.
        assertEquals(Arrays.asList(first, second), includedWith);
        // After rendering, the tag's dictionary is on top again, so any dictionary pushed for an
        // include was popped.
        assertSame(templateDictionary, execution.getPipelineDictionary());
        verify(PmcHost.PAGE_CACHE).registerObject(footer);
        // The exact count of six fired events is pinned, so adding or removing an event fails this
        // test.
        verify(PmcHost.RENDER_EVENTS, times(6)).fireRenderEvent(any());
    }

    @Test
    void remoteIncludeGetsTheUrlOfEachPagelet() throws Exception
    {
        // Remote rendering must be on in both the application's rendering extension and the
        // include definition.
        when(rendering.isRemoteRenderingEnabled()).thenReturn(true);
        when(footerDefinition.isRemoteInclude()).thenReturn(true);
        assign(linkList("first"));
        // This time the include is found by UUID through getPageletEntryPoint and not through the
        // sharing path.
        templateDictionary.put("PageletEntryPointUUID", "footer-uuid");
        when(PmcHost.ENTRY_POINTS.getPageletEntryPoint("footer-uuid")).thenReturn(footer);

        // URLComposition and Parameters objects built inside the tag are replaced by mocks only
        // within this block. The composition returns "remote-url" for any action and parameters.
        try (MockedConstruction<URLComposition> compositions = mockConstruction(URLComposition.class, (composition, c) -> {
            when(composition.getURLComposer()).thenReturn(mock(com.cyrinor.beehive.core.capi.url.URLComposer.class));
            when(composition.createURL(any(Action.class), any(Parameters.class))).thenReturn("remote-url");
        }); MockedConstruction<Parameters> parameters = mockConstruction(Parameters.class))
        {
            render();

            // The first Parameters object built carries the pagelet's own UUID, "first", and not
            // the assignment UUID "pa-first".
            verify(parameters.constructed().get(0)).addParameter("PageletUUID", "first");
        }
        verify(template).processRemoteIncludeAutomatic(response, "remote-url", null, null, null);
        // With remote include on, no local include is made at all.
        verify(template, never()).processLocalIncludeByServer(any(), anyString(), any(), any());
    }

    @Test
    void unknownIncludeRendersNothing() throws Exception
    {
        templateDictionary.put("PageletEntryPointID", "include.unknown");
        // The path holds only the content repository, and the ID lookup is not stubbed there, so
        // the mock returns null and no entry point is found.
        when(PmcHost.SHARING.getSharingPath(contentRepository)).thenReturn(ContentSharingProvider.Path
                        .getInstance(ContentSharingProvider.Path.class, Collections.singletonList(contentRepository)));

        render();

        // When no entry point is found, the template is never touched and no render event is
        // fired.
        verifyNoInteractions(template);
        verify(PmcHost.RENDER_EVENTS, never()).fireRenderEvent(any());
    }
}
