/*
 * Tests the factory that attaches a pagelet model repository extension to an application business
 * object. setUpHost registers mocked session, request and context factory managers in NamingMgr
 * and injects them into the factory. It also gives the application a registry of two apps, each
 * listing its cartridges, under the named object ChannelApps_52. createdFor builds the extension
 * and captures the cartridge list and context id passed to the context factory. The tests can then
 * see which apps' cartridges are loaded, depending on the CMS_SELECTED_APP request parameter and
 * the value kept in the session.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet.modelrepository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppRegistry;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.model.EMFPageletModelRepositoryContextFactory;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepositoryImpl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class ApplicationBOPageletModelRepositoryExtensionFactoryTest
{
    private final EMFPageletModelRepositoryContextFactory contextFactory = mock(EMFPageletModelRepositoryContextFactory.class);

    private final Session session = mock(Session.class);

    private final ServletRequest servletRequest = mock(ServletRequest.class);

    private final ApplicationBO applicationBO = mock(ApplicationBO.class);

    /**
     * Both app types share app_sf_base, so the union over all apps has three distinct cartridges.
     */
    private final ApplicationTypeImpl b2c = appType("b2c", "app_sf_b2c", "app_sf_base");

    private final ApplicationTypeImpl b2b = appType("b2b", "app_sf_b2b", "app_sf_base");

    private final ApplicationBOPageletModelRepositoryExtensionFactory factory = new ApplicationBOPageletModelRepositoryExtensionFactory();

    @BeforeEach
    void setUpHost()
    {
        SessionMgr sessionMgr = mock(SessionMgr.class);
        when(sessionMgr.getCurrentSession()).thenReturn(session);
        Request request = mock(Request.class);
        when(request.getServletRequest()).thenReturn(servletRequest);
        RequestMgr requestMgr = mock(RequestMgr.class);
        when(requestMgr.getCurrentRequest()).thenReturn(request);
        NamingMgr.register(SessionMgr.class, sessionMgr);
        NamingMgr.register(RequestMgr.class, requestMgr);
        NamingMgr.register(EMFPageletModelRepositoryContextFactory.class, contextFactory);
        // Injection comes after the registrations, so the factory's members are filled from what
        // NamingMgr holds at this point.
        NamingMgr.injectMembers(factory);

        AppRegistry registry = mock(AppRegistry.class);
        when(registry.getApps()).thenReturn(Arrays.<App>asList((App)b2c, (App)b2b));
        when(registry.getApp("b2c")).thenReturn((App)b2c);
        // An application is applicable only when it answers this named object with a registry; see
        // the first test.
        when(applicationBO.getNamedObject("ChannelApps_52")).thenReturn(registry);
        ApplicationType backoffice = mock(ApplicationType.class);
        // This type id is the context id expected when no single app is selected.
        when(backoffice.getID()).thenReturn("cyrinor.SMBResponsive");
        when(applicationBO.getApplicationType()).thenReturn(backoffice);
        // Any cartridge list and id yield a context, so each createExtension call in the tests
        // gets one.
        when(contextFactory.createContext(any(), anyString())).thenReturn(mock(EMFEngineContext.class));
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static ApplicationTypeImpl appType(String id, String... cartridges)
    {
        // The mock is both an ApplicationTypeImpl and an App, so the same object can sit in the
        // registry and report its id and cartridges.
        ApplicationTypeImpl type = mock(ApplicationTypeImpl.class, withSettings().extraInterfaces(App.class));
        when(type.getID()).thenReturn(id);
        when(type.getCartridgeNamesList()).thenReturn(Arrays.asList(cartridges));
        return type;
    }

    @SuppressWarnings("unchecked")
    private List<String> createdFor(String contextId)
    {
        BusinessObjectExtension<ApplicationBO> extension = factory.createExtension(applicationBO);
        ApplicationBOPageletModelRepositoryImpl repository = assertInstanceOf(ApplicationBOPageletModelRepositoryImpl.class, extension);
        assertSame(applicationBO, repository.getExtendedObject());
        ArgumentCaptor<List<String>> cartridges = ArgumentCaptor.forClass(List.class);
        // Exactly one createContext call must have happened; clearInvocations then resets the
        // record so a later createdFor in the same test can verify its own call.
        verify(contextFactory).createContext(cartridges.capture(), eq(contextId));
        clearInvocations(contextFactory);
        return cartridges.getValue();
    }

    @Test
    void onlyApplicationsWithAChannelAppRegistryGetTheExtension()
    {
        assertTrue(factory.isApplicable(applicationBO));
        // A fresh mock returns null for getNamedObject, so there is no registry and the factory
        // must decline; a plain BusinessObject must be declined too.
        assertFalse(factory.isApplicable(mock(ApplicationBO.class)));
        assertFalse(factory.isApplicable(mock(BusinessObject.class)));
    }

    @Test
    void modelsOfTheSelectedOrOfAllChannelAppsAreLoaded()
    {
        // With no selection, the cartridges of every registry app are merged and the application
        // type id is the context id; the HashSets ignore order and duplicates.
        assertEquals(new HashSet<>(Arrays.asList("app_sf_b2c", "app_sf_b2b", "app_sf_base")),
                        new HashSet<>(createdFor("cyrinor.SMBResponsive")));

        // A request parameter naming an app limits the cartridges to that app's, uses the app id
        // as context id and must be stored in the session.
        when(servletRequest.getParameter("CMS_SELECTED_APP")).thenReturn("b2c");
        assertEquals(new HashSet<>(Arrays.asList("app_sf_b2c", "app_sf_base")), new HashSet<>(createdFor("b2c")));
        verify(session).putObject("CMS_SELECTED_APP", "b2c");

        // The value all in the request overrides the b2c kept in the session, loads every app
        // again and must remove the stored selection.
        when(session.getObject("CMS_SELECTED_APP")).thenReturn("b2c");
        when(servletRequest.getParameter("CMS_SELECTED_APP")).thenReturn("all");
        assertEquals(3, new HashSet<>(createdFor("cyrinor.SMBResponsive")).size());
        verify(session).removeObject("CMS_SELECTED_APP");
    }
}
