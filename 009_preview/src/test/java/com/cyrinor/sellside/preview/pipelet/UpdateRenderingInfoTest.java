/*
 * Checks that UpdateRenderingInfo gives the storefront editing context a rendering info, creating
 * one when the context has none and otherwise updating the existing one with only the values
 * present in the dictionary. A missing editing context makes the pipelet throw.
 */
package com.cyrinor.sellside.preview.pipelet;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.pmc.capi.rendering.RenderingInfo;
import com.cyrinor.component.pmc.capi.rendering.StorefrontEditingContext;

import java.util.Date;

import org.junit.jupiter.api.Test;

class UpdateRenderingInfoTest
{
    /**
     * One dictionary serves both runs in the first test, so the SecureURL put before the first run
     * is still present in the second.
     */
    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    @Test
    void renderingInfoIsCreatedOrUpdatedWithTheGivenValues() throws Exception
    {
        StorefrontEditingContext fresh = mock(StorefrontEditingContext.class);
        dict.put("StorefrontEditingContext", fresh);
        dict.put("SecureURL", "https://shop.example");
        new UpdateRenderingInfo().execute(dict);
        // The bare mock returns null from getRenderingInfo, so the pipelet has to build a new
        // RenderingInfo and hand it to the context.
        verify(fresh).setRenderingInfo(any(RenderingInfo.class));

        RenderingInfo info = mock(RenderingInfo.class);
        StorefrontEditingContext editing = mock(StorefrontEditingContext.class);
        when(editing.getRenderingInfo()).thenReturn(info);
        Date date = new Date();
        dict.put("StorefrontEditingContext", editing);
        dict.put("ContextDate", date);
        new UpdateRenderingInfo().execute(dict);
        verify(info).setContextDate(date);
        verify(info).setSecureURL("https://shop.example");
        // No InsecureURL was ever put, so its setter is not called: keys absent from the
        // dictionary leave the matching fields untouched.
        verify(info, never()).setInsecureURL(any());
        // The existing info is set back on the context after being updated.
        verify(editing).setRenderingInfo(info);
    }

    @Test
    void missingEditingContextFails()
    {
        // The dictionary is empty here because the field is new for each test method, so
        // StorefrontEditingContext is absent.
        assertThrows(PipeletExecutionException.class, () -> new UpdateRenderingInfo().execute(dict));
    }
}
