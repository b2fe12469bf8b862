/*
 * Tests the factory that adds a preview extension to application business objects. Each test
 * builds applications through PreviewTestHost, asks the factory for an extension, and checks how
 * that extension derives, stores and forgets a context for its own application. The source
 * contexts come from a transient repository that runs on the host's business-object context and
 * session. The last test checks which objects the factory accepts: an application whose model has
 * an attribute, but not one with an empty model, no model, or an object that is not an
 * application.
 */
package com.cyrinor.sellside.preview.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.PreviewTestHost;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ApplicationBOPreviewExtensionFactoryTest
{
    private final ApplicationBOPreviewExtensionFactory factory = new ApplicationBOPreviewExtensionFactory();

    private final PreviewTestHost host = new PreviewTestHost();

    /**
     * This is the host's own map, not a copy, so the test sees what the code under test puts into
     * the session.
     */
    private final Map<String, Object> sessionObjects = host.sessionObjects;

    /**
     * A model with one PreviewDate attribute and a null value. The same instance is shared by the
     * applications and the repository's contexts, so the test can check carried-over attributes by
     * identity.
     */
    private final PreviewConfigurationModel model = PreviewTestHost.model(PreviewTestHost.attribute("PreviewDate", null));

    /**
     * Makes the source contexts that are handed to createPreviewContextBO, using the same context
     * and session as the host.
     */
    private final TransientPreviewContextBORepositoryImpl repository = new TransientPreviewContextBORepositoryImpl(host.boContext,
                    host.session);

    @AfterEach
    void clearHost()
    {
        // The host's state is static and would otherwise leak into the next test.
        PreviewTestHost.clear();
    }

    private ApplicationBO application(String id, PreviewConfigurationModel applicationModel)
    {
        return host.application(id, applicationModel);
    }

    @Test
    void previewContextsAreKeptPerApplication()
    {
        ApplicationBO shop = application("shop", model);
        ApplicationBO outlet = application("outlet", model);
        ApplicationBOPreviewExtension shopExtension = (ApplicationBOPreviewExtension)factory.createExtension(shop);
        ApplicationBOPreviewExtension outletExtension = (ApplicationBOPreviewExtension)factory.createExtension(outlet);
        // The source context's id is "new". The extension builds its own context from it and does
        // not store this one.
        PreviewContextBO created = repository.createPreviewContextBO(model, "new", null);
        // Before createPreviewContextBO is called, the extension holds no context.
        assertNull(shopExtension.getPreviewContextBO());

        PreviewContextBO shopContext = shopExtension.createPreviewContextBO(created);
        PreviewContextBO outletContext = outletExtension.createPreviewContextBO(repository.createPreviewContextBO(model, "other", null));

        // The id follows the application "shop", not the source id "new".
        assertEquals("PreviewContext4_shop", shopContext.getID());
        assertSame(shopContext, shopExtension.getPreviewContextBO());
        assertSame(outletContext, outletExtension.getPreviewContextBO());
        assertNotSame(shopContext, outletContext);
        // No session entry is made under the source context's id.
        assertNull(sessionObjects.get("new"));
        // The derived context shares the source's attribute object instead of holding a copy.
        assertSame(created.getPreviewConfigurationAttribute("PreviewDate"), shopContext.getPreviewConfigurationAttribute("PreviewDate"));
        assertSame(model, shopExtension.getModel());

        // Deleting the derived context also removes it from the shop extension.
        shopContext.delete();
        assertNull(shopExtension.getPreviewContextBO());
        // The outlet context was never deleted, yet it is gone once the current request is
        // cleared. So the lookup depends on the current Request.
        Request.setCurrent(null);
        assertNull(outletExtension.getPreviewContextBO());
    }

    @Test
    void contextAlreadyCarryingTheApplicationsIdIsKeptAsItIs()
    {
        ApplicationBO shop = application("shop", model);
        ApplicationBOPreviewExtension extension = (ApplicationBOPreviewExtension)factory.createExtension(shop);
        // This source id already matches the id the extension would derive for "shop".
        PreviewContextBO context = repository.createPreviewContextBO(model, "PreviewContext4_shop", null);

        // No new context is made. The same instance is returned and kept.
        assertSame(context, extension.createPreviewContextBO(context));
        assertSame(context, extension.getPreviewContextBO());
    }

    @Test
    void onlyApplicationsWithAPreviewModelAreExtended()
    {
        assertTrue(factory.isApplicable(application("shop", model)));
        // A model without attributes does not count, and neither does a missing model or a
        // business object that is not an application.
        assertFalse(factory.isApplicable(application("empty", new EmptyPreviewConfigurationModelImpl())));
        assertFalse(factory.isApplicable(application("none", null)));
        assertFalse(factory.isApplicable(mock(BusinessObject.class)));
    }
}
