/*
 * Stands in for the host around the rendering code under test: a fixed set of static mocks is
 * registered with the naming manager by install, a mocked request and application context are made
 * current by startRequest, and clear undoes both. A test calls install, then startRequest, and
 * clear at its end. clear resets the stubs on the same mock instances and empties the naming
 * manager. That drops the sensor stub and all registrations set by install, so install has to run
 * again before the next test uses the host.
 */
package com.cyrinor.sellside.pmc;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.reset;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;
import com.cyrinor.component.pmc.capi.pagelet.PageletMgr;
import com.cyrinor.component.pmc.capi.pagelet.PageletPlaceholderMgr;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletViewProvider;
import com.cyrinor.component.pmc.capi.rendering.RenderEventMgr;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectMgr;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContextMgr;
import com.cyrinor.component.pmc.internal.pagelet.template.PageletPlaceholderAssignmentPlaceholderPOFactory;
import com.cyrinor.component.pmc.internal.pagelet.template.SlotPageletAssignmentPlaceholderPOFactory;
import com.cyrinor.sellside.pmc.internal.modules.SldPmcModule;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Plays the host for the tests of this part: the managers and providers the host hands out through the naming
 * manager, with the part's naming module installed. The enum singletons of the part take their services once per JVM,
 * so the services are the same mocks for all tests and are reset after each.
 */
public final class PmcHost
{
    /**
     * startRequest stubs get() on this mock to return the test's application BO, which is where
     * the resolver looks up its pipeline executor extension.
     */
    public static final CurrentApplicationBOProvider CURRENT_APPLICATION_BO = mock(CurrentApplicationBOProvider.class);

    public static final CurrentApplicationProvider CURRENT_APPLICATION = mock(CurrentApplicationProvider.class);

    /**
     * Tests stub get(application) to return a helper built by sharing(...); the resolver takes the
     * first domain of that helper as the content repository.
     */
    public static final ContentSharingHelperProvider SHARING_HELPERS = mock(ContentSharingHelperProvider.class);

    public static final ContentSharingProvider SHARING = mock(ContentSharingProvider.class);

    public static final PageletPlaceholderMgr PLACEHOLDER_MGR = mock(PageletPlaceholderMgr.class);

    public static final SlotPageletAssignmentPlaceholderPOFactory SLOT_PLACEHOLDER_FACTORY = mock(
                    SlotPageletAssignmentPlaceholderPOFactory.class);

    public static final PageletPlaceholderAssignmentPlaceholderPOFactory PLACEHOLDER_PLACEHOLDER_FACTORY = mock(
                    PageletPlaceholderAssignmentPlaceholderPOFactory.class);

    public static final PageCacheMgr PAGE_CACHE = mock(PageCacheMgr.class);

    public static final PerformanceMgr PERFORMANCE = mock(PerformanceMgr.class);

    public static final PageletViewProvider PAGELET_VIEWS = mock(PageletViewProvider.class);

    public static final TransferableObjectMgr TRANSFER = mock(TransferableObjectMgr.class);

    public static final UUIDGenerator UUIDS = mock(UUIDGenerator.class);

    public static final RenderEventMgr RENDER_EVENTS = mock(RenderEventMgr.class);

    public static final TemplateMgr TEMPLATES = mock(TemplateMgr.class);

    public static final PageletEntryPointMgr ENTRY_POINTS = mock(PageletEntryPointMgr.class);

    public static final ViewContextMgr VIEW_CONTEXTS = mock(ViewContextMgr.class);

    public static final PageletMgr PAGELETS = mock(PageletMgr.class);

    /**
     * Never registered with the naming manager; code reaches it only through the ConfigurationMgr
     * instance that install sets.
     */
    public static final Configuration CONFIGURATION = mock(Configuration.class);

    /**
     * These are the mocks reset by clear. A service mock missing from this array would keep its
     * stubs from one test into the next.
     */
    private static final Object[] SERVICES = { CURRENT_APPLICATION_BO, CURRENT_APPLICATION, SHARING_HELPERS, SHARING,
                    PLACEHOLDER_MGR, SLOT_PLACEHOLDER_FACTORY, PLACEHOLDER_PLACEHOLDER_FACTORY, PAGE_CACHE, PERFORMANCE,
                    PAGELET_VIEWS, TRANSFER, UUIDS, RENDER_EVENTS, TEMPLATES, ENTRY_POINTS, VIEW_CONTEXTS, PAGELETS,
                    CONFIGURATION };

    private PmcHost()
    {
    }

    /**
     * Registers the services and installs the part's naming module, as the host does when it loads the cartridge.
     */
    public static void install()
    {
        // A new ConfigurationMgr mock on each install, so it needs no reset; the next install
        // replaces it.
        ConfigurationMgr configurationMgr = mock(ConfigurationMgr.class);
        when(configurationMgr.getConfiguration()).thenReturn(CONFIGURATION);
        ConfigurationMgr.setInstance(configurationMgr);
        // Without this stub the PERFORMANCE mock would return null from start. It has to be set
        // again after each clear, because reset removes it.
        when(PERFORMANCE.start(anyString(), anyString())).thenReturn(mock(RuntimeSensor.class));
        NamingMgr.register(CurrentApplicationBOProvider.class, CURRENT_APPLICATION_BO);
        NamingMgr.register(CurrentApplicationProvider.class, CURRENT_APPLICATION);
        NamingMgr.register(ContentSharingHelperProvider.class, SHARING_HELPERS);
        NamingMgr.register(ContentSharingProvider.class, SHARING);
        NamingMgr.register(PageletPlaceholderMgr.class, PLACEHOLDER_MGR);
        NamingMgr.register(SlotPageletAssignmentPlaceholderPOFactory.class, SLOT_PLACEHOLDER_FACTORY);
        NamingMgr.register(PageletPlaceholderAssignmentPlaceholderPOFactory.class, PLACEHOLDER_PLACEHOLDER_FACTORY);
        NamingMgr.register(PageCacheMgr.class, PAGE_CACHE);
        NamingMgr.register(PerformanceMgr.class, PERFORMANCE);
        NamingMgr.register(PageletViewProvider.class, PAGELET_VIEWS);
        NamingMgr.register(TransferableObjectMgr.class, TRANSFER);
        NamingMgr.register(UUIDGenerator.class, UUIDS);
        NamingMgr.register(RenderEventMgr.class, RENDER_EVENTS);
        NamingMgr.register(TemplateMgr.class, TEMPLATES);
        NamingMgr.register(PageletEntryPointMgr.class, ENTRY_POINTS);
        NamingMgr.register(ViewContextMgr.class, VIEW_CONTEXTS);
        NamingMgr.register(PageletMgr.class, PAGELETS);
        NamingMgr.install(new SldPmcModule());
    }

    /**
     * Starts a request whose objects and pipeline dictionary are held, and makes the application BO the current one.
     */
    public static Request startRequest(ApplicationBO applicationBO)
    {
        // One map backs both the request's objects and its pipeline dictionary. The dictionary is
        // stored under the PipelineDictionary class name, so after setPipelineDictionary(d),
        // getObject with that name also returns d.
        Map<String, Object> objects = new HashMap<>();
        Request request = mock(Request.class);
        // A key that was never put returns null, as the map does.
        when(request.getObject(anyString())).thenAnswer(i -> objects.get(i.getArgument(0)));
        doAnswer(i -> objects.put(i.getArgument(0), i.getArgument(1))).when(request).putObject(anyString(), any());
        when(request.getPipelineDictionary()).thenAnswer(i -> objects.get(PipelineDictionary.class.getName()));
        doAnswer(i -> objects.put(PipelineDictionary.class.getName(), i.getArgument(0))).when(request)
                        .setPipelineDictionary(any());
        // Stays current until clear sets it back to null.
        Request.setCurrent(request);
        AppContext appContext = mock(AppContext.class);
        // The same BO is reachable both as the app context variable and through
        // CURRENT_APPLICATION_BO below.
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(applicationBO);
        AppContextUtil.setCurrentAppContext(appContext);
        // Each startRequest overwrites this stub, and clear removes it.
        when(CURRENT_APPLICATION_BO.get()).thenReturn(applicationBO);
        return request;
    }

    /**
     * @return the content sharing view of the given domains, in the given order
     */
    public static ContentSharingHelper sharing(Domain... domains)
    {
        List<Domain> order = Arrays.asList(domains);
        // Orders the domains by their position in the argument list, so iteration follows the call
        // order: sharing(b, a).first() is b. A repeated domain gets the same index, compares equal
        // and is kept once.
        SortedSet<Domain> set = new TreeSet<>(Comparator.comparingInt(order::indexOf));
        set.addAll(order);
        ContentSharingHelper helper = mock(ContentSharingHelper.class);
        // Each call gets its own helper mock, so it is not in SERVICES and clear does not reset
        // it.
        when(helper.getDomainsAsSet()).thenReturn(set);
        return helper;
    }

    /**
     * Forgets everything the test registered, started or stubbed.
     */
    public static void clear()
    {
        // Resets the existing instances instead of creating new mocks, because singletons that
        // already took these services would otherwise keep stale ones.
        reset(SERVICES);
        // Runs after the reset. It drops the registrations and the installed module, so the next
        // test must call install again.
        NamingMgr.clear();
        Request.setCurrent(null);
        AppContextUtil.setCurrentAppContext(null);
    }
}
