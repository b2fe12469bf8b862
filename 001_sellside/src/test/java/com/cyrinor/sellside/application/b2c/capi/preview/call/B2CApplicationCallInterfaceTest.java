/*
 * Tests that B2CApplicationCallInterface hands calls and URL resolution to the call interface
 * configured for an object's type, removes the pgid path parameter from URLs, and sends objects of
 * an unconfigured type to a default target. startHost builds a mocked configuration whose
 * sub-configuration "cyrinor.application.call.interface" maps type names to call interface class
 * names. It registers mocked host managers with NamingMgr and takes the call interface from
 * NamingMgr's object graph. clearHost resets NamingMgr and the static ConfigurationMgr instance,
 * so no test sees another's registrations.
 */
package com.cyrinor.sellside.application.b2c.capi.preview.call;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;
import com.cyrinor.component.preview.capi.call.ApplicationCallInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class B2CApplicationCallInterfaceTest
{
    /** Call interface the application's configuration names for texts. */
    public static class TextCalls implements ApplicationCallInterface
    {
        @Override
        public String call(Object addressObject, Map<String, String> parameters)
        {
            // The parameters map is appended in its toString form, so "camera" with {SKU=4711}
            // gives "text:camera{SKU=4711}", the value asserted below.
            return "text:" + addressObject + parameters;
        }

        @Override
        public String resolve(String urlString)
        {
            // Answers only URLs containing "/text/" and returns null for any other URL.
            return urlString.contains("/text/") ? "text" : null;
        }
    }

    /** Call interface the application's configuration names for numbers. */
    public static class NumberCalls implements ApplicationCallInterface
    {
        @Override
        public String call(Object addressObject, Map<String, String> parameters)
        {
            // Ignores the parameters, so 42 gives "number:42".
            return "number:" + addressObject;
        }

        @Override
        public String resolve(String urlString)
        {
            return urlString.contains("/number/") ? "number" : null;
        }
    }

    /**
     * Kept as a field so the pgid test can verify which URLs were passed to getExpandedURL.
     */
    private final URLRewriteHandlerMgr rewriting = mock(URLRewriteHandlerMgr.class);

    private B2CApplicationCallInterface callInterface;

    @BeforeEach
    void startHost()
    {
        // A LinkedHashMap keeps insertion order, so getKeys returns the two type names in a fixed
        // order.
        Map<String, String> mapping = new LinkedHashMap<>();
        // Keys are supertypes, not concrete classes: the String "camera" and the Integer 42 match
        // only through CharSequence and Number.
        mapping.put(CharSequence.class.getName(), TextCalls.class.getName());
        mapping.put(Number.class.getName(), NumberCalls.class.getName());
        Configuration calls = mock(Configuration.class);
        when(calls.getKeys()).thenReturn(mapping.keySet());
        // Each type name's getString returns the matching call interface class name.
        mapping.forEach((key, value) -> when(calls.getString(key)).thenReturn(value));
        Configuration configuration = mock(Configuration.class);
        when(configuration.subConfig("cyrinor.application.call.interface")).thenReturn(calls);
        App app = mock(App.class);
        ConfigurationMgr configurationMgr = mock(ConfigurationMgr.class);
        when(configurationMgr.getConfiguration(app)).thenReturn(configuration);
        // ConfigurationMgr holds a static instance, which clearHost sets back to null.
        ConfigurationMgr.setInstance(configurationMgr);
        NamingMgr.register(PipelineProcessor.class, mock(PipelineProcessor.class));
        NamingMgr.register(DomainMgr.class, mock(DomainMgr.class));
        NamingMgr.register(ApplicationMgr.class, mock(ApplicationMgr.class));
        NamingMgr.register(URLRewriteHandlerMgr.class, rewriting);
        // The object is taken from NamingMgr's object graph, after the managers above have been
        // registered.
        callInterface = NamingMgr.getObjectGraph().getInstance(B2CApplicationCallInterface.class);
        // Ties the call interface to the mocked app, whose configuration holds the type mapping.
        callInterface.setApp(app);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        ConfigurationMgr.setInstance(null);
    }

    @Test
    void objectsAreCalledAndURLsResolvedByTheConfiguredCallInterfaceOfTheirType()
    {
        // "camera" is a CharSequence, so TextCalls answers; 42 is a Number, so NumberCalls
        // answers.
        assertEquals("text:camera{SKU=4711}", callInterface.call("camera", Collections.singletonMap("SKU", "4711")));
        assertEquals("number:42", callInterface.call(42));
        // Each URL holds the path segment that exactly one configured interface claims.
        assertEquals("text", callInterface.resolve("https://shop/text/about"));
        assertEquals("number", callInterface.resolve("https://shop/number/7"));
    }

    @Test
    void pgidIsTakenOutOfThePathOnlyBeforeTheHostReadsAnUnknownURL()
    {
        // The pgid parameter sits between the path and ";sid=x9", and the query "?SKU=1" follows.
        String url = "https://shop.example.com/CYRINOR/web/WFS/inSPIRED-Site/en_US/-/USD/ViewProduct-Start;pgid=a1B2c3;sid=x9?SKU=1";
        String withoutPgid = "https://shop.example.com/CYRINOR/web/WFS/inSPIRED-Site/en_US/-/USD/ViewProduct-Start;sid=x9?SKU=1";

        // Only ";pgid=a1B2c3" is cut; ";sid=x9" and the query string stay. A URL without pgid and
        // a non-URL string come back unchanged.
        assertEquals(withoutPgid, B2CApplicationCallInterface.removePGIDFromPath(url));
        assertEquals(withoutPgid, B2CApplicationCallInterface.removePGIDFromPath(withoutPgid));
        assertEquals("no url", B2CApplicationCallInterface.removePGIDFromPath("no url"));

        // A string that is not a URL yields no URL information.
        assertNull(B2CApplicationCallInterface.resolveURLInformation("no url"));
        // reading the storefront URL is the host's URL scheme
        assertThrows(UnsupportedOperationException.class, () -> callInterface.resolve(url));
        // Without an explicit count, verify checks one call each: once with the URL as given and
        // once with its pgid-free form.
        verify(rewriting).getExpandedURL(url);
        verify(rewriting).getExpandedURL(withoutPgid);
    }

    @Test
    void objectOfAnUnconfiguredTypeGoesToTheDefaultTarget()
    {
        // A List is neither a CharSequence nor a Number, so the call falls through to this target.
        callInterface.setDefaultCallTarget("ViewHomepage-Start");

        // the URL of the default target is the host's URL scheme
        assertThrows(UnsupportedOperationException.class, () -> callInterface.call(Arrays.asList("not", "configured")));
    }
}
