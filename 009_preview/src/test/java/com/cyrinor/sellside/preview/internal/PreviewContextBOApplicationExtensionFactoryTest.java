/*
 * Tests the extension that a preview context gets for working with applications. The host builds a
 * context "ctx" with one PreviewApplication attribute. The extension creates and looks up a
 * context for each application, and it resolves the previewed application from the attribute's
 * selected value through an ApplicationBORepository. A mocked application that lacks the
 * application preview extension is refused with IllegalArgumentException, both when creating and
 * when looking up.
 */
package com.cyrinor.sellside.preview.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.PreviewTestHost;
import com.cyrinor.sellside.preview.capi.PreviewContextBOApplicationExtension;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PreviewContextBOApplicationExtensionFactoryTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    /**
     * A Mockito mock, as the stubbing of isSelected shows, so each test sets the attribute's
     * selection itself.
     */
    private final PreviewConfigurationAttribute<?> previewApplication = PreviewTestHost.attribute("PreviewApplication", null);

    private final PreviewContextBO context = host.previewContext("ctx", previewApplication);

    /**
     * JUnit makes a new test instance for each method, so every test starts with its own context
     * and extension.
     */
    private final PreviewContextBOApplicationExtension extension = (PreviewContextBOApplicationExtension)new PreviewContextBOApplicationExtensionFactory()
                    .createExtension(context);

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    private ApplicationBO previewableApplication(String id)
    {
        // Built by the host, so each application carries the preview extension that
        // createPreviewContextBO needs, unlike the plain mock below.
        return host.application(id, PreviewTestHost.model());
    }

    @Test
    void contextIsHandedToTheApplicationsAndNamesThePreviewedOne()
    {
        ApplicationBO shop = previewableApplication("shop");
        ApplicationBO outlet = previewableApplication("outlet");

        PreviewContextBO shopContext = extension.createPreviewContextBO(shop);

        // The derived id follows the application "shop", not the source id "ctx".
        assertEquals("PreviewContext4_shop", shopContext.getID());
        assertSame(shopContext, extension.getPreviewContextBO(shop));
        // Contexts are kept per application, so outlet has none.
        assertNull(extension.getPreviewContextBO(outlet));
        // The derived context carries the source's attribute by identity.
        assertSame(previewApplication, shopContext.getPreviewConfigurationAttribute("PreviewApplication"));

        ApplicationBORepository applications = mock(ApplicationBORepository.class);
        // The attribute is not yet stubbed as selected, so no application is resolved.
        assertNull(extension.getApplicationBO(applications));
        // The selected value wraps an Application whose UUID is "outletUUID", and the repository
        // maps that UUID to outlet. The extension therefore resolves through the UUID.
        Application previewed = mock(Application.class);
        when(previewed.getUUID()).thenReturn("outletUUID");
        PreviewConfigurationAttributeValue value = PreviewTestHost.value(previewed);
        when(previewApplication.isSelected()).thenReturn(true);
        when(previewApplication.getSelectedValue()).thenReturn(value);
        when(applications.getApplicationBOByID("outletUUID")).thenReturn(outlet);
        assertSame(outlet, extension.getApplicationBO(applications));
    }

    @Test
    void applicationWithoutPreviewExtensionIsRefused()
    {
        ApplicationBO plain = mock(ApplicationBO.class);
        when(plain.getUrlIdentifier()).thenReturn("plain");

        // Without the preview extension, both calls fail instead of returning null.
        assertThrows(IllegalArgumentException.class, () -> extension.createPreviewContextBO(plain));
        assertThrows(IllegalArgumentException.class, () -> extension.getPreviewContextBO(plain));
    }
}
