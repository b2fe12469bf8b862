/*
 * Checks that PageEntryPoint2PDFInteractionProcessor finds a page entry point from the pipeline
 * dictionary by ID within the content repository domain, by UUID or as an object. It renders the
 * template of the pagelet assigned to that page in a temporary request and passes the resulting
 * HTML to the PDFRenderer service adapter of the current ApplicationBO. It then writes the PDF
 * bytes to the storefront response as a file attachment. The setup installs SldPmcModule on top of
 * mocked host services in NamingMgr and stubs the current request, session, locale, app context
 * and one catalog page. Failure cases expect an InteractionProcessorException and no bytes
 * written.
 */
package com.cyrinor.sellside.pdf.internal.pipeline;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.reset;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.pipeline.InteractionProcessorException;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.isml.capi.ISMLTemplateContext;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pdf.capi.PDFRenderer;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;
import com.cyrinor.component.pmc.capi.pagelet.PageletPlaceholderMgr;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterContainerOverloadingInfo;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletView;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletViewProvider;
import com.cyrinor.component.pmc.capi.rendering.RenderEventMgr;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectMgr;
import com.cyrinor.component.pmc.internal.pagelet.template.PageletPlaceholderAssignmentPlaceholderPOFactory;
import com.cyrinor.component.pmc.internal.pagelet.template.SlotPageletAssignmentPlaceholderPOFactory;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.ApplicationBORenderingExtension;
import com.cyrinor.sellside.pmc.internal.modules.SldPmcModule;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

/**
 * Raw Collection and generic mocks such as PageletAssignment need unchecked and raw type warnings
 * suppressed.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
class PageEntryPoint2PDFInteractionProcessorTest
{
    /** the host's services; the content management singletons take them once per JVM */
    private static final PerformanceMgr PERFORMANCE = mock(PerformanceMgr.class);

    private static final PageletViewProvider VIEWS = mock(PageletViewProvider.class);

    private static final ContentSharingProvider SHARING = mock(ContentSharingProvider.class);

    private static final CurrentApplicationProvider CURRENT_APPLICATION = mock(CurrentApplicationProvider.class);

    private static final TemplateMgr TEMPLATES = mock(TemplateMgr.class);

    private static final RequestMgr REQUESTS = mock(RequestMgr.class);

    // Each test stubs how this mock resolves the catalog page, by ID or by UUID.
    private static final PageletEntryPointMgr ENTRY_POINTS = mock(PageletEntryPointMgr.class);

    // One fixed working date is read from both requests; the page assignments are looked up for
    // it, and it reaches the template dictionary as Date.
    private final Date date = new Date(1_000_000L);

    private final ApplicationBO applicationBO = mock(ApplicationBO.class);

    private final ApplicationBOPageletModelRepository repository = mock(ApplicationBOPageletModelRepository.class);

    private final Application application = mock(Application.class);

    private final Domain contentRepository = mock(Domain.class);

    private final PDFRenderer renderer = mock(PDFRenderer.class);

    private final ServiceConfigurationBORepository services = mock(ServiceConfigurationBORepository.class);

    private final ServletResponse response = mock(ServletResponse.class);

    // Filled by the addHeader answer, so header values can be asserted by name.
    private final Map<String, String> headers = new HashMap<>();

    // Receives every byte the processor writes to the response output stream.
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    private final PageletEntryPoint catalogPage = mock(PageletEntryPoint.class);

    // This is the request the processor gets from createTemporaryRequest to render the pagelet.
    private final Request temporary = mock(Request.class);

    private final ServletResponse temporaryResponse = mock(ServletResponse.class);

    @BeforeEach
    void startRequest() throws Exception
    {
        // The static mocks outlive a test, so their stubs and recorded calls are cleared before
        // new ones are added.
        reset(PERFORMANCE, VIEWS, SHARING, CURRENT_APPLICATION, TEMPLATES, REQUESTS, ENTRY_POINTS);
        ConfigurationMgr configurationMgr = mock(ConfigurationMgr.class);
        when(configurationMgr.getConfiguration()).thenReturn(mock(Configuration.class));
        // ConfigurationMgr is reached through a static instance rather than NamingMgr, so it is
        // set directly with a mocked configuration.
        ConfigurationMgr.setInstance(configurationMgr);
        NamingMgr.register(PerformanceMgr.class, PERFORMANCE);
        NamingMgr.register(PageletViewProvider.class, VIEWS);
        NamingMgr.register(ContentSharingProvider.class, SHARING);
        NamingMgr.register(CurrentApplicationProvider.class, CURRENT_APPLICATION);
        NamingMgr.register(TemplateMgr.class, TEMPLATES);
        NamingMgr.register(RequestMgr.class, REQUESTS);
        NamingMgr.register(PageletEntryPointMgr.class, ENTRY_POINTS);
        NamingMgr.register(TransferableObjectMgr.class, mock(TransferableObjectMgr.class));
        NamingMgr.register(LocaleMgr.class, mock(LocaleMgr.class));
        NamingMgr.register(ORMMgr.class, mock(ORMMgr.class));
        NamingMgr.register(UUIDGenerator.class, mock(UUIDGenerator.class));
        NamingMgr.register(RenderEventMgr.class, mock(RenderEventMgr.class));
        // A lambda serves as the provider, handing out this test's applicationBO.
        NamingMgr.register(CurrentApplicationBOProvider.class, () -> applicationBO);
        NamingMgr.register(ContentSharingHelperProvider.class, mock(ContentSharingHelperProvider.class));
        NamingMgr.register(PageletPlaceholderMgr.class, mock(PageletPlaceholderMgr.class));
        NamingMgr.register(SlotPageletAssignmentPlaceholderPOFactory.class,
                        mock(SlotPageletAssignmentPlaceholderPOFactory.class));
        NamingMgr.register(PageletPlaceholderAssignmentPlaceholderPOFactory.class,
                        mock(PageletPlaceholderAssignmentPlaceholderPOFactory.class));
        // The module is installed only once all mocked services are registered.
        NamingMgr.install(new SldPmcModule());
        // Every start call gets a sensor mock instead of Mockito's default null.
        when(PERFORMANCE.start(anyString(), anyString())).thenReturn(mock(RuntimeSensor.class));

        // the storefront request asking for the PDF
        Session session = mock(Session.class);
        // The temporary request is created for this session ID.
        when(session.getSessionID()).thenReturn("session-1");
        LocaleInformation locale = mock(LocaleInformation.class);
        when(locale.getCurrencyCode()).thenReturn("EUR");
        when(locale.getLocaleID()).thenReturn("de_DE");
        Request request = mock(Request.class);
        when(request.getObject("redsys_workingdate")).thenReturn(date);
        when(request.getServletResponse()).thenReturn(response);
        when(request.getSession()).thenReturn(session);
        when(request.getLocale()).thenReturn(locale);
        when(request.getExecutionApplication()).thenReturn(application);
        Request.setCurrent(request);
        // Records each header in the headers map.
        doAnswer(i -> headers.put(i.getArgument(0), i.getArgument(1))).when(response).addHeader(anyString(), anyString());
        // The output stream copies each byte into written, reports itself ready and ignores write
        // listeners.
        when(response.getOutputStream()).thenReturn(new ServletOutputStream()
        {
            @Override
            public void write(int b)
            {
                written.write(b);
            }

            @Override
            public boolean isReady()
            {
                return true;
            }

            @Override
            public void setWriteListener(WriteListener listener)
            {
            }
        });
        AppContext appContext = mock(AppContext.class);
        // The ApplicationBO is also reachable as the CurrentApplicationBO variable of the app
        // context.
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(applicationBO);
        AppContextUtil.setCurrentAppContext(appContext);
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(repository);
        when(applicationBO.getExtension(ApplicationBORenderingExtension.class)).thenReturn(
                        mock(ApplicationBORenderingExtension.class));
        // The renderer is found as the single PDFRenderer adapter of the service configuration
        // repository; a later test swaps in a list holding only null.
        when(applicationBO.getRepository("ServiceConfigurationBORepository")).thenReturn(services);
        when(services.getServiceAdapters(PDFRenderer.class)).thenReturn(Collections.singletonList(renderer));
        // The content repository domain belongs to the execution application, and both the ID
        // lookup and the assignment lookup are keyed by it.
        when(SHARING.getContentRepositoryDomainByApplication(application)).thenReturn(contentRepository);
        when(CURRENT_APPLICATION.get()).thenReturn(application);
        // Each wrap call gets a new view with overloading info, so code reading that info gets a
        // mock rather than null.
        when(VIEWS.wrap(any(), any())).thenAnswer(i -> {
            PageletView view = mock(PageletView.class);
            when(view.getOverloadingInfo()).thenReturn(mock(ParameterContainerOverloadingInfo.class));
            return view;
        });

        // the catalog page shows one pagelet, rendered with its template in a temporary request on another thread
        PageEntryPointDefinition pageDefinition = mock(PageEntryPointDefinition.class);
        when(catalogPage.getContentEntryPointDefinition()).thenReturn(pageDefinition);
        // isPage true together with a page definition makes this entry point a page; the failure
        // test contrasts it with an include.
        when(catalogPage.isPage()).thenReturn(true);
        when(catalogPage.getDefinitionQualifiedName()).thenReturn("app:page.catalog");
        // The model repository resolves the page definition by the entry point's qualified name.
        when(repository.getPageEntryPointDefinition("app:page.catalog")).thenReturn(pageDefinition);
        Pagelet catalog = mock(Pagelet.class);
        when(catalog.getDefinitionQualifiedName()).thenReturn("app:pagelet.catalog");
        PageletDefinition catalogDefinition = mock(PageletDefinition.class);
        NamedElementReference template = mock(NamedElementReference.class);
        when(template.getReferencedName()).thenReturn("pdf/Catalog");
        when(catalogDefinition.getRenderTemplate()).thenReturn(template);
        when(catalog.getPageletDefinition()).thenReturn(catalogDefinition);
        // The pagelet definition, resolved by qualified name, names the template pdf/Catalog to
        // render.
        when(repository.getPageletDefinition("app:pagelet.catalog")).thenReturn(catalogDefinition);
        PageletAssignment<PageletEntryPoint> assignment = mock(PageletAssignment.class);
        when(assignment.getFrom()).thenReturn(catalog);
        Collection assignments = Collections.singletonList(assignment);
        // The assignments answer only for this date, content repository domain and model
        // repository; a different argument gets Mockito's default empty collection.
        when(catalogPage.getPageletAssignments(date, contentRepository, repository)).thenReturn(assignments);
        when(temporary.getServletResponse()).thenReturn(temporaryResponse);
        when(temporary.getObject("redsys_workingdate")).thenReturn(date);
        // The temporary request offers an ISML template context under CurrentTemplateContext.
        when(temporary.getObject("CurrentTemplateContext")).thenReturn(mock(ISMLTemplateContext.class));
        when(temporary.getSession()).thenReturn(session);
        when(temporary.getLocale()).thenReturn(locale);
        // The answer makes the temporary request current and sets the app context again before
        // returning it.
        when(REQUESTS.createTemporaryRequest(application, "session-1")).thenAnswer(i -> {
            Request.setCurrent(temporary);
            AppContextUtil.setCurrentAppContext(appContext);
            return temporary;
        });
        // The application creates an app context for the locale ID de_DE of the storefront
        // request.
        when(application.createAppContext("de_DE")).thenReturn(mock(AppContext.class));
        // The temporary response's content is the HTML the renderer stub expects.
        when(temporaryResponse.getContent()).thenReturn("<html>catalog</html>");
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // The renderer stub returns these four bytes, which the first test expects verbatim in the
        // response.
        pdf.write(new byte[] { 37, 80, 68, 70 });
        when(renderer.createPDF("<html>catalog</html>")).thenReturn(pdf);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        // Current request and app context are reset so no test starts with another's.
        Request.setCurrent(null);
        AppContextUtil.setCurrentAppContext(null);
    }

    // Puts one lookup key and DefaultFileName into a fresh dictionary and runs the processor on
    // it.
    private void download(String key, Object value, String fileName) throws InteractionProcessorException
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put(key, value);
        dict.put("DefaultFileName", fileName);
        new PageEntryPoint2PDFInteractionProcessor().executeInteraction(dict);
    }

    @Test
    void pageIsRenderedAndSentAsPdfAttachment() throws Exception
    {
        // The page is found by its ID within the content repository domain.
        when(ENTRY_POINTS.getPageletEntryPointByID(contentRepository, "page.catalog")).thenReturn(catalogPage);

        download("PageletEntryPointID", "page.catalog", "Catalog");

        assertArrayEquals(new byte[] { 37, 80, 68, 70 }, written.toByteArray());
        verify(response).setContentType("application/octet-stream");
        // The length matches the four bytes the renderer returns.
        verify(response).setContentLength(4);
        // The .pdf suffix is added to the given file name, which is quoted in the header.
        assertEquals("attachment; filename=\"Catalog.pdf\"", headers.get("Content-Disposition"));
        ArgumentCaptor<PipelineDictionary> dictionary = ArgumentCaptor.forClass(PipelineDictionary.class);
        // The temporary request gets a dictionary twice; the first one carries the page entry
        // point and the working date.
        verify(temporary, org.mockito.Mockito.times(2)).setPipelineDictionary(dictionary.capture());
        assertSame(catalogPage, dictionary.getAllValues().get(0).get("PageletEntryPoint"));
        assertEquals(date, dictionary.getAllValues().get(0).get("Date"));
        // The currency code comes from the storefront locale.
        verify(temporary).setCurrencyCode("EUR");
        // The pagelet template runs with the temporary response as output, and that response's
        // content then goes to the renderer.
        verify(TEMPLATES).executeTemplate(any(TemplateIdentifier.class), isNull(), eq(temporaryResponse), any());
        // The temporary request is removed through the request manager.
        verify(REQUESTS).removeCurrentRequest();
    }

    @Test
    void attachmentWithoutNameGetsTheDefaultName() throws Exception
    {
        when(ENTRY_POINTS.getPageletEntryPoint("catalog-uuid")).thenReturn(catalogPage);

        // A blank file name counts as missing, so the default name is used.
        download("PageletEntryPointUUID", "catalog-uuid", " ");

        assertEquals("attachment; filename=\"CyrinorWebsite.pdf\"", headers.get("Content-Disposition"));
    }

    @Test
    void unknownPageIncludeMissingRendererOrPageletFail()
    {
        // Neither the key id nor the ID page.unknown resolves a page.
        assertThrows(InteractionProcessorException.class, () -> download("id", "page.unknown", null));

        PageletEntryPoint include = mock(PageletEntryPoint.class);
        // An entry point with a component definition rather than a page definition is rejected.
        when(include.getContentEntryPointDefinition()).thenReturn(mock(ComponentEntryPointDefinition.class));
        assertThrows(InteractionProcessorException.class, () -> download("PageletEntryPoint", include, null));

        // A renderer list holding only null fails.
        when(services.getServiceAdapters(PDFRenderer.class)).thenReturn(Collections.singletonList(null));
        assertThrows(InteractionProcessorException.class, () -> download("PageletEntryPoint", catalogPage, null));

        when(services.getServiceAdapters(PDFRenderer.class)).thenReturn(Collections.singletonList(renderer));
        // With the renderer back, a page without pagelet assignments fails.
        when(catalogPage.getPageletAssignments(date, contentRepository, repository)).thenReturn(Collections.emptyList());
        assertThrows(InteractionProcessorException.class, () -> download("PageletEntryPoint", catalogPage, null));
        // None of the failing calls writes to the response.
        assertEquals(0, written.size());
    }
}
