package com.cyrinor.sellside.storefront.base.internal.linkrenderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.url.URLComposer;

import java.net.URI;

import org.junit.jupiter.api.Test;

class StorefrontLinkRendererPipelineImplTest
{
    @Test
    void pipelineLinkCallsThePipelineWithTheLinksParameters() throws Exception
    {
        URLComposer composer = mock(URLComposer.class);
        when(composer.createURL(any(Boolean.class), any(), any(), any(), any(), any())).thenReturn("https://shop/product");
        // Built with new and given a null request, so rendering needs neither injected services
        // nor the request.
        StorefrontLinkRendererPipelineImpl renderer = new StorefrontLinkRendererPipelineImpl();

        assertEquals("https://shop/product",
                        renderer.onLink(new URI("pipeline://ViewProduct-Start?SKU=4711&CatalogID=Computers"), composer, "https", null));
        assertEquals("ViewProduct-Start?SKU=4711&CatalogID=Computers",
                        StorefrontLinkRendererCategoryImplTest.composed(composer, "https"));
        assertNull(renderer.onLink(new URI("product://4711@inSPIRED"), composer, "https", null));
        // Three slashes leave no host, so there is no pipeline name.
        assertNull(renderer.onLink(new URI("pipeline:///"), composer, "https", null));
    }
}
