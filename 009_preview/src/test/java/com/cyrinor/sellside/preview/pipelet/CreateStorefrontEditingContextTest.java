/*
 * Tests the CreateStorefrontEditingContext pipelet, which instantiates a storefront editing
 * context of a configured class and puts it into the pipeline dictionary under
 * StorefrontEditingContext. Setup creates a preview context with the storefront editing attribute
 * and answers the business object engine's extension requests with a new factory each time. It
 * also wires a chain: current shop application, management application, its persistent
 * Application, that application's content repository domain, and the content sharing helper for
 * that domain. The tests check the values the created context reports and its isAvailable answers.
 * They also check that an unmatched constructor argument or an unknown class makes execute fail.
 */
package com.cyrinor.sellside.preview.pipelet;

import static com.cyrinor.sellside.preview.PreviewTestHost.model;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey;
import com.cyrinor.component.foundation.capi.businessobject.ObjectModificationTrackingMgr;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.rendering.StorefrontEditingContext;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;
import com.cyrinor.sellside.preview.PreviewTestHost;
import com.cyrinor.sellside.preview.capi.PreviewContextBOStorefrontEditingConfigurationExtension;
import com.cyrinor.sellside.preview.internal.TransientPreviewContextBORepositoryImpl;
import com.cyrinor.sellside.preview.internal.sfe.PreviewContextBOStorefrontEditingConfigurationExtensionFactory;
import com.cyrinor.sellside.preview.internal.sfe.PreviewStorefrontEditingConfigurationAttribute;
import com.cyrinor.sellside.preview.internal.sfe.StorefrontEditingContextImpl;

import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateStorefrontEditingContextTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    /**
     * A real dictionary, so the test reads the pipelet's output and sets AdditionalCtorParams as a
     * pipeline would.
     */
    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    /**
     * Shared with the setup stubs so the tests can assert the created context returns these exact
     * instances.
     */
    private final AuthorizationObject authorization = mock(AuthorizationObject.class);

    private final Domain content = mock(Domain.class);

    /**
     * UserMgr returns this instance for ID editor. The attribute context gets a different User
     * with the same ID, so only resolution by ID yields this one.
     */
    private final User editor = new User("editor");

    @BeforeEach
    void startEditing()
    {
        // The authorization object round-trips through its primary key and gives back the same
        // mock.
        BusinessObjectPrimaryKey key = mock(BusinessObjectPrimaryKey.class);
        when(key.getBusinessObject()).thenReturn(authorization);
        ObjectModificationTrackingMgr tracking = mock(ObjectModificationTrackingMgr.class);
        when(tracking.getPrimaryKey(authorization)).thenReturn(key);
        NamingMgr.register(ObjectModificationTrackingMgr.class, tracking);
        UserMgr users = mock(UserMgr.class);
        when(users.resolveUserFromID("editor")).thenReturn(editor);
        NamingMgr.register(UserMgr.class, users);
        PreviewConfigurationAttributeContext attributeContext = mock(PreviewConfigurationAttributeContext.class);
        when(attributeContext.get("ManagementApplicationBOId", String.class)).thenReturn("backoffice");
        when(attributeContext.get("CurrentUser", User.class)).thenReturn(new User("editor"));
        when(attributeContext.get("AuthorizationObject", AuthorizationObject.class)).thenReturn(authorization);
        PreviewConfigurationModel model = mock(PreviewConfigurationModel.class);
        doReturn(Collections.singletonList(new PreviewStorefrontEditingConfigurationAttribute.Factory())).when(model)
                        .getConfigurationAttributeFactories();
        // The created context is not kept by the test, so the pipelet has to obtain it by its own
        // means; the repository is built on the host's business object context and session.
        new TransientPreviewContextBORepositoryImpl(host.boContext, host.session).createPreviewContextBO(model, "PreviewContext4_shop",
                        attributeContext);
        BusinessObjectEngine engine = mock(BusinessObjectEngine.class);
        when(host.boContext.getEngine()).thenReturn(engine);
        // Every request for the storefront editing configuration extension is answered by a new
        // factory applied to the requested object, so each call rebuilds the extension from that
        // object's current values.
        when(engine.getExtension(any(), eq(PreviewContextBOStorefrontEditingConfigurationExtension.class))).thenAnswer(
                        i -> new PreviewContextBOStorefrontEditingConfigurationExtensionFactory().createExtension(i.getArgument(0)));

        // The current application is shop. Its repository maps ID backoffice to the management
        // application, whose persistent object is the back office Application.
        ApplicationBO shop = host.application("shop", model());
        Application backOffice = mock(Application.class);
        PersistentObjectBOExtension<?> persistent = mock(PersistentObjectBOExtension.class);
        doReturn(backOffice).when(persistent).getPersistentObject();
        ApplicationBO management = mock(ApplicationBO.class);
        doReturn(persistent).when(management).getExtension(PersistentObjectBOExtension.class);
        ApplicationBORepository applications = mock(ApplicationBORepository.class);
        when(applications.getApplicationBOByID("backoffice")).thenReturn(management);
        when(shop.getRepository()).thenReturn(applications);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(shop);
        AppContextUtil.setCurrentAppContext(appContext);
        // The shop is published both as the CurrentApplicationBO variable and through a registered
        // CurrentApplicationBOProvider.
        CurrentApplicationBOProvider currentApplication = mock(CurrentApplicationBOProvider.class);
        when(currentApplication.get()).thenReturn(shop);
        NamingMgr.register(CurrentApplicationBOProvider.class, currentApplication);
        ContentSharingProvider sharing = mock(ContentSharingProvider.class);
        // Content sharing maps the back office Application to the content domain. The helper for
        // that domain lists the UUIDs content-uuid and shared-uuid.
        when(sharing.getContentRepositoryDomainByApplication(backOffice)).thenReturn(content);
        NamingMgr.register(ContentSharingProvider.class, sharing);
        ContentSharingHelper helper = mock(ContentSharingHelper.class);
        when(helper.getDomainUUIDsAsSet()).thenReturn(Set.of("content-uuid", "shared-uuid"));
        ContentSharingHelperProvider helpers = mock(ContentSharingHelperProvider.class);
        when(helpers.get(content)).thenReturn(helper);
        NamingMgr.register(ContentSharingHelperProvider.class, helpers);
    }

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    /**
     * The type goes into the configuration before init so that init sees it; each call yields a
     * separately configured pipelet.
     */
    private static CreateStorefrontEditingContext pipelet(String type)
    {
        CreateStorefrontEditingContext pipelet = new CreateStorefrontEditingContext();
        pipelet.getConfiguration().put("StorefrontEditingContextType", type);
        pipelet.init();
        return pipelet;
    }

    /**
     * Builds a persistent object whose domain has the given UUID, the only property isAvailable is
     * checked against here.
     */
    private static PersistentObject inDomain(String uuid)
    {
        Domain domain = mock(Domain.class);
        when(domain.getUUID()).thenReturn(uuid);
        PersistentObject object = mock(PersistentObject.class);
        when(object.getDomain()).thenReturn(domain);
        return object;
    }

    @Test
    void editingContextOfThePreviewIsCreatedByItsConfiguredType() throws Exception
    {
        // Spaces around the class name are tolerated; the pipelet still instantiates
        // StorefrontEditingContextImpl.
        pipelet(" " + StorefrontEditingContextImpl.class.getName() + " ").execute(dict);

        // assertInstanceOf checks the class and returns the cast value for the following
        // assertions.
        StorefrontEditingContext context = assertInstanceOf(StorefrontEditingContextImpl.class, dict.get("StorefrontEditingContext"));
        assertSame(editor, context.getBackofficeUser());
        assertSame(authorization, context.getAuthorizationObject());
        // The content repository domain is the one found for the management application's
        // persistent Application, not for the shop.
        assertSame(content, context.getContentRepositoryDomain());
        // An object counts as available when its domain UUID is in the helper's set: shared-uuid
        // is, foreign-uuid is not.
        assertTrue(context.isAvailable(inDomain("shared-uuid")));
        assertFalse(context.isAvailable(inDomain("foreign-uuid")));
    }

    @Test
    void unknownTypeOrUnmatchedConstructorFails()
    {
        CreateStorefrontEditingContext pipelet = pipelet(StorefrontEditingContextImpl.class.getName());
        // An extra constructor argument that no constructor of StorefrontEditingContextImpl
        // matches makes execute fail with PipeletExecutionException.
        dict.put("AdditionalCtorParams", Collections.singletonList("unexpected"));
        assertThrows(PipeletExecutionException.class, () -> pipelet.execute(dict));

        // The dictionary is shared, so the extra argument is removed to make the second failure
        // come only from the unknown class name.
        dict.remove("AdditionalCtorParams");
        assertThrows(PipeletExecutionException.class, () -> pipelet("com.cyrinor.NoSuchContext").execute(dict));
    }
}
