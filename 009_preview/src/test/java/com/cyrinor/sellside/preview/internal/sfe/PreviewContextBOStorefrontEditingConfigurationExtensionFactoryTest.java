/*
 * Tests the storefront editing extensions of preview contexts and applications. sfeContext builds
 * a real preview context through TransientPreviewContextBORepositoryImpl; its only attribute is
 * the storefront editing one, fed from a mocked attribute context. currentApplicationKnowing
 * installs an application context from which the management application is resolved by ID. The
 * factory under test then decides applicability and creates extensions that report the user,
 * management application and authorization object of a context, with users and authorization
 * objects resolved through managers registered in NamingMgr. The last test covers the
 * application-side factory, which depends on an editing context held in the session.
 */
package com.cyrinor.sellside.preview.internal.sfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey;
import com.cyrinor.component.foundation.capi.businessobject.ObjectModificationTrackingMgr;
import com.cyrinor.component.pmc.capi.rendering.StorefrontEditingContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.PreviewTestHost;
import com.cyrinor.sellside.preview.capi.PreviewContextBOStorefrontEditingConfigurationExtension;
import com.cyrinor.sellside.preview.capi.sfe.ApplicationBOStorefrontEditingExtension;
import com.cyrinor.sellside.preview.internal.TransientPreviewContextBORepositoryImpl;

import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PreviewContextBOStorefrontEditingConfigurationExtensionFactoryTest
{
    /**
     * Supplies the business object context, session and session objects; its static state is
     * cleared after each test.
     */
    private final PreviewTestHost host = new PreviewTestHost();

    private final PreviewContextBOStorefrontEditingConfigurationExtensionFactory factory = new PreviewContextBOStorefrontEditingConfigurationExtensionFactory();

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    /**
     * @return a preview context made with the storefront editing attribute's factory in the given attribute context
     */
    static PreviewContextBO sfeContext(PreviewTestHost host, String id, String managementID, User user, AuthorizationObject authorization)
    {
        // Stubs the management application ID, current user and authorization object keys. A null
        // argument is passed on as a missing value, which the second test uses for the user.
        PreviewConfigurationAttributeContext attributeContext = mock(PreviewConfigurationAttributeContext.class);
        when(attributeContext.get("ManagementApplicationBOId", String.class)).thenReturn(managementID);
        when(attributeContext.get("CurrentUser", User.class)).thenReturn(user);
        when(attributeContext.get("AuthorizationObject", AuthorizationObject.class)).thenReturn(authorization);
        PreviewConfigurationModel model = mock(PreviewConfigurationModel.class);
        // With only this attribute factory in the model, the created context carries the
        // storefront editing attribute and no other.
        doReturn(Collections.singletonList(new PreviewStorefrontEditingConfigurationAttribute.Factory())).when(model)
                        .getConfigurationAttributeFactories();
        return new TransientPreviewContextBORepositoryImpl(host.boContext, host.session).createPreviewContextBO(model, id, attributeContext);
    }

    /**
     * Makes the management application known to the repository of the current application.
     */
    static ApplicationBO currentApplicationKnowing(ApplicationBO current, String managementID)
    {
        // The management application is a fresh mock returned only for the given ID; any other ID
        // gets null from this repository.
        ApplicationBO management = mock(ApplicationBO.class);
        ApplicationBORepository applications = mock(ApplicationBORepository.class);
        when(applications.getApplicationBOByID(managementID)).thenReturn(management);
        when(current.getRepository()).thenReturn(applications);
        // The current application is published as the CurrentApplicationBO variable of a mocked
        // application context, and its repository is where the management ID is looked up.
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(current);
        AppContextUtil.setCurrentAppContext(appContext);
        return management;
    }

    @Test
    void editingConfigurationNamesUserManagementApplicationAndAuthorization()
    {
        AuthorizationObject authorization = mock(AuthorizationObject.class);
        // The tracking manager maps the authorization object to a key and the key back to the same
        // object, so resolving it through its primary key yields the instance the assertions
        // expect.
        BusinessObjectPrimaryKey key = mock(BusinessObjectPrimaryKey.class);
        when(key.getBusinessObject()).thenReturn(authorization);
        ObjectModificationTrackingMgr tracking = mock(ObjectModificationTrackingMgr.class);
        when(tracking.getPrimaryKey(authorization)).thenReturn(key);
        NamingMgr.register(ObjectModificationTrackingMgr.class, tracking);
        // The users resolved by ID are distinct from the User objects passed into the contexts.
        // assertSame below therefore shows the extension resolves the user by ID instead of
        // returning the passed object.
        User editor = new User("editor");
        User author = new User("author");
        UserMgr users = mock(UserMgr.class);
        when(users.resolveUserFromID("editor")).thenReturn(editor);
        when(users.resolveUserFromID("author")).thenReturn(author);
        NamingMgr.register(UserMgr.class, users);
        PreviewContextBO editing = sfeContext(host, "editing", "backoffice", new User("editor"), authorization);
        PreviewContextBO other = sfeContext(host, "other", "tools", new User("author"), authorization);
        // Installed after both contexts exist, so the management application is resolved when the
        // extension is created or queried, not when the context is built.
        ApplicationBO management = currentApplicationKnowing(mock(ApplicationBO.class), "backoffice");

        assertTrue(factory.isApplicable(editing));
        PreviewContextBOStorefrontEditingConfigurationExtension extension = (PreviewContextBOStorefrontEditingConfigurationExtension)factory
                        .createExtension(editing);
        assertSame(editor, extension.getBackofficeUser());
        assertSame(management, extension.getManagementApplicationBO());
        assertSame(authorization, extension.getAuthorizationObject());
        // The same factory instance gives the second context its own user, author, resolved from
        // that context's values.
        PreviewContextBOStorefrontEditingConfigurationExtension otherExtension = (PreviewContextBOStorefrontEditingConfigurationExtension)factory
                        .createExtension(other);
        assertSame(author, otherExtension.getBackofficeUser());
        // The selected value ID joins the management application ID and the user ID with a bar:
        // backoffice and editor give backoffice|editor.
        assertEquals("backoffice|editor", editing.getPreviewConfigurationAttribute("PreviewStorefrontEditing").getSelectedValue().getID());
    }

    @Test
    void withoutEditingContextValuesThereIsNoEditing()
    {
        // The user is null here while the management ID and authorization are present.
        PreviewContextBO incomplete = sfeContext(host, "incomplete", "backoffice", null, mock(AuthorizationObject.class));

        // Not applicable, yet createExtension still succeeds and reports null for the user and for
        // the management application; no application context is installed in this test.
        assertFalse(factory.isApplicable(incomplete));
        PreviewContextBOStorefrontEditingConfigurationExtension extension = (PreviewContextBOStorefrontEditingConfigurationExtension)factory
                        .createExtension(incomplete);
        assertNull(extension.getBackofficeUser());
        assertNull(extension.getManagementApplicationBO());
        // A preview context made without the editing attribute is not applicable either.
        assertFalse(factory.isApplicable(host.previewContext("plain")));
    }

    @Test
    void applicationIsEditedWhileTheSessionHoldsAnEditingContext()
    {
        ApplicationBOStorefrontEditingExtensionFactory applicationFactory = new ApplicationBOStorefrontEditingExtensionFactory();
        ApplicationBO application = mock(ApplicationBO.class);
        // With no editing context in the session, the application factory declines.
        assertFalse(applicationFactory.isApplicable(application));

        StorefrontEditingContext editingContext = mock(StorefrontEditingContext.class);
        // Storing the context under T_StorefrontEditingContext in the host's session objects makes
        // the factory applicable, and the extension hands back that same object.
        host.sessionObjects.put("T_StorefrontEditingContext", editingContext);
        assertTrue(applicationFactory.isApplicable(application));
        assertSame(editingContext, ((ApplicationBOStorefrontEditingExtension)applicationFactory.createExtension(application))
                        .getStorefrontEditingContext());

        // Clearing the current request makes the factory decline again although the session
        // objects still hold the context, so the session is reached through the current request.
        Request.setCurrent(null);
        assertFalse(applicationFactory.isApplicable(application));
    }
}
