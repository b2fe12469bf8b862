/*
 * Tests the search index data provider, which turns a pagelet entry point (looked up by UUID) or a
 * single pagelet into a map of index fields. Setup starts a request that carries a working date
 * and wires the application, model repository, placeholder registrar, sharing helpers, render
 * events and pagelet views through the test host. It configures an index with a "Title" attribute
 * fed by the "app:Title" parameter and a "lastmodified" attribute. It then builds a small tree:
 * the landing entry point under a "Home" parent, a page pagelet assigned to it, and a teaser in
 * that page's one slot. The tests check the collected fields, exclusion through the view flag, and
 * the skip marker for unsupported objects.
 */
package com.cyrinor.sellside.pmc.internal.searchindex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterType;
import com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.SlotPageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterContainerOverloadingInfo;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletView;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.component.search.capi.Attribute;
import com.cyrinor.component.search.capi.SearchIndex;
import com.cyrinor.component.search.capi.SearchIndexConfiguration;
import com.cyrinor.component.search.capi.dataprovider.DataProviderContext;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderRegistrar;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

@SuppressWarnings({ "unchecked", "rawtypes" })
class PageletPODataProviderTest
{
    // One fixed date serves as the request's working date and as the argument of every
    // getPageletAssignments stub. Those stubs therefore match only if the provider passes on the
    // date taken from the request.
    private final Date date = new Date(1_000_000L);

    private final ApplicationBOPageletModelRepository repository = mock(ApplicationBOPageletModelRepository.class);

    private final Application application = mock(Application.class);

    private final Domain contentRepository = mock(Domain.class);

    private final LocaleInformation locale = mock(LocaleInformation.class);

    private final PageletEntryPoint landingPage = mock(PageletEntryPoint.class);

    private final Pagelet page = mock(Pagelet.class);

    private final Pagelet teaser = mock(Pagelet.class);

    // Filled by titled() and read by the PAGELET_VIEWS.wrap answer; a pagelet with no entry here
    // wraps to null.
    private final Map<Pagelet, PageletView> views = new HashMap<>();

    private PageletPODataProvider provider;

    @BeforeEach
    void initializeIndexing()
    {
        PmcHost.install();
        ApplicationBO applicationBO = mock(ApplicationBO.class);
        Request request = PmcHost.startRequest(applicationBO);
        request.putObject("redsys_workingdate", date);
        when(request.getExecutionApplication()).thenReturn(application);
        when(AppContextUtil.getCurrentAppContext().getVariable("Application")).thenReturn(application);
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(repository);
        PlaceholderRegistrar registrar = new PlaceholderRegistrar();
        NamingMgr.injectMembers(registrar);
        // The registrar is a real, member-injected instance that the application exposes as a
        // named object.
        when(applicationBO.getNamedObject("placeholderRegistrar")).thenReturn(registrar);
        ContentSharingHelper sharing = PmcHost.sharing(contentRepository);
        when(PmcHost.SHARING_HELPERS.get(application)).thenReturn(sharing);
        // Both the application-specific and the argument-less helper lookups return the same
        // helper, so either path reaches the same content repository.
        when(PmcHost.SHARING_HELPERS.get()).thenReturn(sharing);
        when(PmcHost.SHARING.getContentRepositoryDomainByApplication(application)).thenReturn(contentRepository);
        // Each call builds a fresh RenderEvent mock that hands back the entity and the process
        // state it was created with (arguments 0 and 1).
        when(PmcHost.RENDER_EVENTS.createRenderEvent(any(), any(), any())).thenAnswer(i -> {
            RenderEvent event = mock(RenderEvent.class);
            when(event.getRenderEntity()).thenReturn((RenderEntity)i.getArgument(0));
            when(event.getRenderProcessState()).thenReturn((RenderProcessState)i.getArgument(1));
            return event;
        });
        // Wrapping is answered from the views map by the pagelet passed as the first argument, so
        // each pagelet gets the view that titled() registered for it.
        when(PmcHost.PAGELET_VIEWS.wrap(any(), any())).thenAnswer(i -> views.get(i.getArgument(0)));

        // the index maps the title parameter to its "Title" attribute and keeps the last modification
        SearchIndexConfiguration configuration = new SearchIndexConfiguration(locale);
        Attribute title = new Attribute("Title", "MappedParameter", false);
        // IndexedQNames names the parameter definition that feeds this attribute; "app:Title" is
        // the same qualified name that titled() gives the parameter definition.
        title.setCustomValue("IndexedQNames", "app:Title");
        configuration.addToAttributes(title);
        // The test expects this attribute to hold the latest modification of all visited pagelets:
        // teaser 900 beats page 500.
        configuration.addToAttributes(new Attribute("lastmodified", "Standard", true));
        SearchIndex index = mock(SearchIndex.class);
        when(index.getConfiguration()).thenReturn(configuration);
        when(index.getDomain()).thenReturn(contentRepository);
        Domain site = mock(Domain.class);
        when(contentRepository.getSite()).thenReturn(site);
        DataProviderContext context = mock(DataProviderContext.class);
        when(context.getSearchIndex()).thenReturn(index);
        when(context.getDomain()).thenReturn(contentRepository);
        when(context.getLocale()).thenReturn(locale);
        provider = new PageletPODataProvider();
        // Initialization comes after the configuration is complete because the provider reads the
        // index, domain and locale from the context here.
        provider.initialize(context);

        // the landing page shows a page pagelet whose slot holds a teaser; both have titles
        when(PmcHost.ENTRY_POINTS.getPageletEntryPoint("landing-uuid")).thenReturn(landingPage);
        when(landingPage.isPage()).thenReturn(true);
        when(landingPage.getId()).thenReturn("page.landing");
        when(landingPage.getDisplayName(locale)).thenReturn("Landing");
        PageletEntryPoint home = mock(PageletEntryPoint.class);
        when(home.getDisplayName()).thenReturn("Home");
        // The parent gives display name level 0 through the no-argument getDisplayName; the
        // landing page gives level 1 through the locale-specific overload.
        when(landingPage.getParentPageletEntryPoint(contentRepository, repository)).thenReturn(home);
        PageletAssignment<PageletEntryPoint> onPage = mock(PageletAssignment.class);
        when(onPage.getFrom()).thenReturn(page);
        Collection pageAssignments = Collections.singletonList(onPage);
        when(landingPage.getPageletAssignments(date, contentRepository, repository)).thenReturn(pageAssignments);
        when(page.isPage()).thenReturn(true);
        when(page.getUUID()).thenReturn("page-uuid");
        when(page.getLastModified()).thenReturn(new Date(500L));
        titled(page, "Summer");
        Slot slot = mock(Slot.class);
        when(slot.getSlotDefinition()).thenReturn(mock(SlotDefinition.class));
        when(slot.getParentPagelet()).thenReturn(page);
        // thenAnswer hands out a new iterator on each call; thenReturn would share one iterator
        // that is already spent after the first walk, and the second test walks the page twice.
        when(page.createSubSlotsIterator()).thenAnswer(i -> Collections.singletonList(slot).iterator());
        SlotPageletAssignment inSlot = mock(SlotPageletAssignment.class);
        when(inSlot.getFrom()).thenReturn(teaser);
        Collection slotAssignments = Collections.singletonList(inSlot);
        when(slot.getPageletAssignments(date, contentRepository, repository)).thenReturn(slotAssignments);
        when(teaser.getUUID()).thenReturn("teaser-uuid");
        when(teaser.getLastModified()).thenReturn(new Date(900L));
        // The teaser has no slots, so the walk stops at it.
        when(teaser.createSubSlotsIterator()).thenAnswer(i -> Collections.emptyIterator());
        titled(teaser, "Sale");
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    // Gives a pagelet one String-valued "Title" parameter whose definition is "app:Title", and
    // registers a view whose overloading info resolves that parameter to the given title for the
    // index locale.
    private void titled(Pagelet pagelet, String title)
    {
        ConfigurationParameterType text = mock(ConfigurationParameterType.class);
        ParameterValueHandler handler = mock(ParameterValueHandler.class);
        when(handler.getConfigurationParameterValueType()).thenReturn(String.class);
        when(text.getParameterValueHandler()).thenReturn(handler);
        ConfigurationParameter parameter = mock(ConfigurationParameter.class);
        when(parameter.getName()).thenReturn("Title");
        when(parameter.getDefinitionQualifiedName()).thenReturn("app:Title");
        when(parameter.getConfigurationParameterType()).thenReturn(text);
        ConfigurationParameterDefinition definition = mock(ConfigurationParameterDefinition.class);
        when(definition.getQualifiedName()).thenReturn("app:Title");
        when(parameter.getConfigurationParameterDefinition()).thenReturn(definition);
        // A fresh iterator on each call, for the same reason as the slot iterator.
        when(pagelet.createConfigurationParametersIterator()).thenAnswer(
                        i -> Collections.singletonList(parameter).iterator());
        ParameterContainerOverloadingInfo values = mock(ParameterContainerOverloadingInfo.class);
        // The value comes from the view's overloading info for the index locale, not from the
        // parameter itself, so the parameter mock needs no value.
        when(values.resolveConfigurationParameterValue("Title", locale)).thenReturn(title);
        PageletView view = mock(PageletView.class);
        when(view.getOverloadingInfo()).thenReturn(values);
        views.put(pagelet, view);
    }

    @Test
    void entryPointIsIndexedWithTheTitlesOfItsPageletsAndTheirSlots()
    {
        Map<String, Object> result = new HashMap<>();

        provider.getData("landing-uuid", result);

        assertEquals("landing-uuid", result.get("UUID"));
        // PageUUID is taken from the page pagelet assigned to the entry point, while UUID is the
        // entry point's own id that was passed in.
        assertEquals("page-uuid", result.get("PageUUID"));
        assertEquals("page.landing", result.get("PageletEntryPointID"));
        assertEquals("Home", result.get("PEPDisplayNameLevel0"));
        assertEquals("Landing", result.get("PEPDisplayNameLevel1"));
        // Titles are collected page first, then the teaser found in its slot, and are stored as a
        // list because there are two of them.
        assertEquals(Arrays.asList("Summer", "Sale"), result.get("Title"));
        // Only the 900 ms teaser date is expected, not the entry point's own data.
        assertEquals(new Date(900L), result.get("lastmodified"));
    }

    @Test
    void excludedOrUntitledContentAndUnknownObjectsAreSkipped()
    {
        // views.get(teaser) is the view mock registered by titled(), so stubbing its flag marks
        // the teaser as excluded from indexing.
        when(views.get(teaser).getBoolean("ExcludeFromSearchIndex")).thenReturn(Boolean.TRUE);
        Map<String, Object> result = new HashMap<>();

        // A pagelet can be passed directly, and then its own UUID becomes the UUID field.
        provider.getData(page, result);

        assertEquals("page-uuid", result.get("UUID"));
        // With the teaser skipped only one title is left, and it is expected as a plain string,
        // not a one-element list.
        assertEquals("Summer", result.get("Title"));

        when(views.get(page).getBoolean("ExcludeFromSearchIndex")).thenReturn(Boolean.TRUE);
        Map<String, Object> excluded = new HashMap<>();
        provider.getData(page, excluded);
        // An excluded root pagelet makes the provider mark the whole object with the skip key;
        // only the key's presence is checked.
        assertTrue(excluded.containsKey("_skipThisObject_"));

        Map<String, Object> unknown = new HashMap<>();
        // An object that is neither an entry point id nor a pagelet gives a map holding only the
        // skip key, with a null value.
        provider.getData(42, unknown);
        assertEquals(Collections.singletonMap("_skipThisObject_", null), unknown);
    }
}
