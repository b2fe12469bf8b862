package com.cyrinor.sellside.pmc.internal.htmleditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.Action;
import com.cyrinor.beehive.core.capi.url.Parameters;
import com.cyrinor.beehive.core.capi.url.URLComposition;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

class KupuFilterWriterTest
{
    /**
     * The marker holds pipe-separated fields: the action name, WFS, then name/value pairs; outside
     * preview the Action receives ("ViewProduct-Start", null, "WFS"), SKU|123 becomes a parameter
     * and the kupussl pair is not added as one.
     */
    private static final String LINK = "https://./?[islink]ViewProduct-Start|WFS|SKU|123|kupussl|true|[/islink]";

    /**
     * The media payload is an isfile path, a pipe and a label; in preview only the file name
     * "teaser.png" survives, appended to the web root, server group, site and application
     * identifier.
     */
    private static final String IMAGE = "https://./?[ismediaobject]isfile://inSPIRED/images/teaser.png|Teaser[/ismediaobject]";

    @BeforeEach
    void startRequest()
    {
        // Each stubbed value shows up in the expected media URL in this order: web root, "WFS",
        // "inSPIRED-Site", then "b2c".
        System.setProperty("cyrinor.template.WebRootURL", "http://shop/CYRINOR/static");
        Domain site = mock(Domain.class);
        when(site.getDomainName()).thenReturn("inSPIRED-Site");
        Application application = mock(Application.class);
        when(application.getUrlIdentifier()).thenReturn("b2c");
        Request request = mock(Request.class);
        when(request.getExecutionSite()).thenReturn(site);
        when(request.getExecutionApplication()).thenReturn(application);
        when(request.getObject("cyrinor.serverGroup")).thenReturn("WFS");
        Request.setCurrent(request);
    }

    @AfterEach
    void clearHost()
    {
        // Clearing the property and the current request stops these process-wide settings from
        // leaking into later tests.
        System.clearProperty("cyrinor.template.WebRootURL");
        Request.setCurrent(null);
    }

    /**
     * Writes the chunks in order to a fresh writer, so one document can be split at any offset and
     * compared with its unsplit result.
     */
    private static String filter(boolean preview, String... chunks) throws IOException
    {
        KupuFilterWriter writer = new KupuFilterWriter(preview);
        for (String chunk : chunks)
        {
            writer.write(chunk);
        }
        StringWriter out = new StringWriter();
        writer.writeTo(out);
        return out.toString();
    }

    @Test
    void quotedLinksAndMediaAreReplacedInTheStream() throws IOException
    {
        String html = "<a href=\"" + LINK + "\">Shoe</a><img src='" + IMAGE + "' alt=\"https://./?x\"/>";

        String expected = "<a href=\"javascript:void(0)\">Shoe</a>"
                        + "<img src='http://shop/CYRINOR/static/WFS/inSPIRED-Site/b2c/teaser.png' alt=\"https://./?x\"/>";
        assertEquals(expected, filter(true, html));
        // the same when the reference arrives in pieces
        assertEquals(expected, filter(true, html.substring(0, 20), html.substring(20, 70), html.substring(70)));
    }

    @Test
    void referenceAcrossTheEndOfTheRingBufferIsFound() throws IOException
    {
        StringBuilder filler = new StringBuilder();
        // Letters cycle from a to z, so the filler holds no quotes or marker text that could be
        // matched; its length of 8170 sets where the link begins.
        for (int i = 0; i < 8170; i++)
        {
            filler.append((char)('a' + i % 26));
        }
        KupuFilterWriter writer = new KupuFilterWriter(true);
        String html = filler + "<a href=\"" + LINK + "\">x</a>" + filler;
        // Writing one character at a time goes through the single-character write rather than the
        // string write.
        for (char c : html.toCharArray())
        {
            writer.write(c);
        }
        StringWriter out = new StringWriter();
        writer.writeTo(out);

        assertEquals(filler + "<a href=\"javascript:void(0)\">x</a>" + filler, out.toString());
    }

    @Test
    void linksOutsidePreviewAreComposedByTheHostWithTheirParameters() throws IOException
    {
        // Every URLComposition, Action and Parameters built inside the try block is a mock;
        // createURL answers only for "https" with a null second argument, and each Action checks
        // its own constructor arguments.
        try (MockedConstruction<URLComposition> compositions = mockConstruction(URLComposition.class,
                        (composition, c) -> when(composition.createURL(eq("https"), isNull(), any(Action.class),
                                        any(Parameters.class))).thenReturn("https://shop/product/123"));
                        MockedConstruction<Action> actions = mockConstruction(Action.class,
                                        (action, c) -> assertEquals(Arrays.asList("ViewProduct-Start", null, "WFS"),
                                                        c.arguments()));
                        MockedConstruction<Parameters> parameters = mockConstruction(Parameters.class))
        {
            // The stub returns this URL only for the "https" scheme, so the equality also proves
            // which scheme the writer passed.
            assertEquals("<a href=\"https://shop/product/123\">", filter(false, "<a href=\"" + LINK + "\">"));

            verify(parameters.constructed().get(0)).addParameter("SKU", "123");
            verify(parameters.constructed().get(0), never()).addParameter(eq("kupussl"), any());
            // A single link must build exactly one Action.
            assertEquals(1, actions.constructed().size());
        }
    }

    @Test
    void pathsAndUrlsAreAssembled()
    {
        assertEquals("isfile://inSPIRED/a.png", KupuFilterWriter.adjust("isfile:/inSPIRED/a.png"));
        assertEquals("isfile://inSPIRED/a.png", KupuFilterWriter.adjust("isfile/inSPIRED/a.png"));
        assertEquals("isfile://inSPIRED/a.png", KupuFilterWriter.adjust("isfile%3A%2F%2FinSPIRED%2Fa.png"));
        assertEquals("isfile://inSPIRED/a.png", KupuFilterWriter.adjust("isfile://inSPIRED/a.png"));
        assertEquals(null, KupuFilterWriter.adjust(null));
        // assemble adds "?" before a non-empty query and then the fragment; with both empty it
        // returns the path alone.
        assertEquals("/p?a=1#top", KupuFilterWriter.assemble("/p", "a=1", "#top"));
        assertEquals("/p", KupuFilterWriter.assemble("/p", "", ""));
    }
}
