/*
 * Checks when the rendering extension of an application turns remote rendering on. Remote
 * rendering is enabled only for an application whose site allows page caching, that has no preview
 * context and that is not under storefront editing. Outside a request, the factory applies to
 * nothing. A shared PreviewTestHost supplies the application mocks, preview contexts and session
 * objects, and its static state is cleared after each test.
 */
package com.cyrinor.sellside.preview.internal.rendering;

import static com.cyrinor.sellside.preview.PreviewTestHost.model;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.rendering.StorefrontEditingContext;
import com.cyrinor.sellside.pmc.capi.rendering.ApplicationBORenderingExtension;
import com.cyrinor.sellside.preview.PreviewTestHost;
import com.cyrinor.sellside.preview.capi.sfe.ApplicationBOStorefrontEditingExtension;
import com.cyrinor.sellside.preview.internal.sfe.ApplicationBOStorefrontEditingExtensionFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ApplicationBORenderingExtensionFactoryTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    private final ApplicationBORenderingExtensionFactory factory = new ApplicationBORenderingExtensionFactory();

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    /**
     * Builds an application from the host with a default model and gives it a mocked site whose
     * page caching flag is the given value.
     */
    private ApplicationBO application(String id, boolean pageCaching)
    {
        ApplicationBO application = host.application(id, model());
        Domain site = mock(Domain.class);
        when(site.isPageCachingAllowed()).thenReturn(pageCaching);
        when(application.getSite()).thenReturn(site);
        return application;
    }

    /**
     * Asserts applicability first, so a factory that refuses the application fails here rather
     * than at the cast below.
     */
    private boolean remoteRendering(ApplicationBO application)
    {
        assertTrue(factory.isApplicable(application));
        return ((ApplicationBORenderingExtension)factory.createExtension(application)).isRemoteRenderingEnabled();
    }

    @Test
    void remoteRenderingOnlyForCachedSitesOutsidePreviewAndEditing()
    {
        ApplicationBO shop = application("shop", true);
        ApplicationBO uncached = application("uncached", false);
        ApplicationBO previewed = application("previewed", true);
        // The context ID is "PreviewContext4_" plus the application ID, so only "previewed" is in
        // preview while "shop" and "uncached" have no context.
        host.previewContext("PreviewContext4_previewed");

        assertTrue(remoteRendering(shop));
        assertFalse(remoteRendering(uncached));
        assertFalse(remoteRendering(previewed));

        // A storefront editing context in the session is what makes the editing factory applicable
        // below.
        host.sessionObjects.put("T_StorefrontEditingContext", mock(StorefrontEditingContext.class));
        ApplicationBOStorefrontEditingExtensionFactory editing = new ApplicationBOStorefrontEditingExtensionFactory();
        assertTrue(editing.isApplicable(shop));
        ApplicationBOStorefrontEditingExtension sfe = (ApplicationBOStorefrontEditingExtension)editing.createExtension(shop);
        // Once shop exposes the editing extension, the same application that rendered remotely
        // above must stop doing so.
        when(shop.getExtension(ApplicationBOStorefrontEditingExtension.class)).thenReturn(sfe);
        assertFalse(remoteRendering(shop));
    }

    @Test
    void noRenderingExtensionOutsideARequest()
    {
        // With no current request, the factory applies neither to an application nor to a plain
        // business object.
        Request.setCurrent(null);

        assertFalse(factory.isApplicable(mock(ApplicationBO.class)));
        assertFalse(factory.isApplicable(mock(BusinessObject.class)));
    }
}
