/*
 * Base class that sets up a storefront request inside an editing session for the builder tests. It
 * registers the mocked injector with NamingMgr, sets a current request whose session holds the
 * editing context, and puts the mocked application into the current app context. The injector
 * returns <start> and <end> for any snippet and allows every injection unless a subclass stubs
 * otherwise, so tests verify calls against those strings. All static registrations are undone
 * after each test.
 */
package com.cyrinor.sellside.storefront.base.internal.storefrontediting;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.component.pmc.capi.rendering.RenderStructureInjector;
import com.cyrinor.component.pmc.capi.rendering.StorefrontEditingContext;
import com.cyrinor.sellside.preview.capi.sfe.ApplicationBOStorefrontEditingExtension;
import com.cyrinor.sellside.preview.internal.sfe.ApplicationBOStorefrontEditingExtensionImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Plays the host of a storefront request in a storefront editing session: the editing context in the session, the
 * current application with its storefront editing extension, and the template engine's render structure.
 */
abstract class StorefrontEditingSession
{
    /**
     * Backoffice user and authorization object returned by the editing context; subclasses stub
     * permissions against exactly these two.
     */
    static final User EDITOR = new User("editor");

    static final AuthorizationObject CHANNEL = mock(AuthorizationObject.class);

    /**
     * Mocked injector that subclasses verify snippet creation and injection against.
     */
    final RenderStructureInjector injector = mock(RenderStructureInjector.class);

    final StorefrontEditingContext sfeContext = mock(StorefrontEditingContext.class);

    final Session session = mock(Session.class);

    final ApplicationBO application = mock(ApplicationBO.class);

    /**
     * Passed with every event built by the helper; its locale ID is en_US.
     */
    final LocaleInformation locale = mock(LocaleInformation.class);

    /**
     * Starts a storefront request of the current application in a storefront editing session.
     */
    @BeforeEach
    void startEditing()
    {
        // Code under test that looks up RenderStructureInjector through NamingMgr gets this mock.
        NamingMgr.register(RenderStructureInjector.class, injector);
        Request request = mock(Request.class);
        when(request.getSession()).thenReturn(session);
        Request.setCurrent(request);
        // A test can replace this stub with null to run without storefront editing.
        when(session.getObject("T_StorefrontEditingContext")).thenReturn(sfeContext);
        when(sfeContext.getBackofficeUser()).thenReturn(EDITOR);
        when(sfeContext.getAuthorizationObject()).thenReturn(CHANNEL);
        Domain content = mock(Domain.class);
        // content-id is the domain ID expected in start snippets.
        when(content.getDomainID()).thenReturn("content-id");
        when(sfeContext.getContentRepositoryDomain()).thenReturn(content);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(application);
        AppContextUtil.setCurrentAppContext(appContext);
        // A fresh real extension per call, so the actual storefront editing extension runs against
        // these mocks.
        when(application.getExtension(ApplicationBOStorefrontEditingExtension.class))
                        .thenAnswer(i -> new ApplicationBOStorefrontEditingExtensionImpl("StorefrontEditing", application));
        when(locale.getLocaleID()).thenReturn("en_US");
        // anyString does not match null, so a call with null in one of those positions returns
        // null instead of <start>; the fourth and last arguments may be anything.
        when(injector.createStartSnippet(anyString(), anyString(), anyString(), any(), anyString(), anyString(),
                        anyString(), any())).thenReturn("<start>");
        when(injector.createEndSnippet(anyString())).thenReturn("<end>");
        // Default grant for any user, object and permission; later, more specific stubs in
        // subclasses take precedence for their arguments.
        when(injector.isInjectionAllowed(any(), any(), anyString())).thenReturn(true);
    }

    @AfterEach
    void stopEditing()
    {
        // NamingMgr, the current request and the app context are static, so each is reset to keep
        // tests independent.
        NamingMgr.clear();
        Request.setCurrent(null);
        AppContextUtil.setCurrentAppContext(null);
    }

    @SuppressWarnings("unchecked")
    <T> RenderEvent<T> event(String id, T renderObject, RenderProcessState state, RenderEntity<T> entity)
    {
        RenderEvent<T> event = mock(RenderEvent.class);
        // Without an explicit entity, a new one is built from the ID and render object with null
        // as the third argument.
        when(event.getRenderEntity()).thenReturn(entity == null ? new RenderEntity<>(id, renderObject, null) : entity);
        when(event.getRenderProcessState()).thenReturn(state);
        when(event.getLocale()).thenReturn(locale);
        return event;
    }

}
