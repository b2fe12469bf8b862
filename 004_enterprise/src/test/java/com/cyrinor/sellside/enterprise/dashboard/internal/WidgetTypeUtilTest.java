/*
 * Checks how WidgetTypeUtil reads a widget type's URI. A "pipeline:" prefix names the target
 * pipeline directly. "configurable:" names a URL provider class and routes to the
 * mandatory-configuration pipeline. "placeholder:" routes to the placeholder pipeline. Any other
 * URI is taken as the widget's URL. For configurable widgets, getURL is expected to read the URL
 * from the widget's WidgetURLConfiguration, and a provider class that cannot be found or used
 * makes it throw.
 */
package com.cyrinor.sellside.enterprise.dashboard.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.component.dashboard.capi.WidgetBO;
import com.cyrinor.component.dashboard.capi.WidgetType;
import com.cyrinor.sellside.enterprise.internal.widgets.WidgetURLConfiguration;

import org.junit.jupiter.api.Test;

class WidgetTypeUtilTest
{
    /**
     * Builds a widget over a type mock with the given URI. The URL configuration is stubbed only
     * for a non-null configuredURL, so null leaves the widget unconfigured.
     */
    private static WidgetBO widget(String uri, String configuredURL)
    {
        WidgetType type = mock(WidgetType.class);
        when(type.getID()).thenReturn("widget");
        when(type.getURI()).thenReturn(uri);
        WidgetBO widget = mock(WidgetBO.class);
        when(widget.getWidgetType()).thenReturn(type);
        if (configuredURL != null)
        {
            // WidgetURLConfiguration is used as a functional interface here, and the lambda
            // answers the configured URL.
            WidgetURLConfiguration configuration = () -> configuredURL;
            when(widget.getConfiguration(WidgetURLConfiguration.class)).thenReturn(configuration);
        }
        return widget;
    }

    @Test
    void widgetTypeURIsGiveAPipelineOrAURL()
    {
        // A configurable URI carries the fully qualified name of the provider class after its
        // prefix.
        String configurable = "configurable:" + URLProviderImpl.class.getName();

        assertEquals("ViewOrderOverview-Start", WidgetTypeUtil.getTargetPipeline(widget("pipeline:ViewOrderOverview-Start", null).getWidgetType()));
        // The configurable widget is expected to route to the mandatory-configuration pipeline.
        assertEquals("RenderMandatoryConfigurationWidget-Start", WidgetTypeUtil.getTargetPipeline(widget(configurable, null).getWidgetType()));
        assertEquals("RenderPlaceholderWidget-Start", WidgetTypeUtil.getTargetPipeline(widget("placeholder:news", null).getWidgetType()));
        assertNull(WidgetTypeUtil.getTargetPipeline(widget("https://status.example/", null).getWidgetType()));

        // A plain URL has no target pipeline but serves as the widget's URL, so the two methods
        // split every URI between them.
        assertEquals("https://status.example/", WidgetTypeUtil.getURL(widget("https://status.example/", null)));
        assertNull(WidgetTypeUtil.getURL(widget("pipeline:ViewOrderOverview-Start", null)));
        assertEquals("https://intranet/kpi", WidgetTypeUtil.getURL(widget(configurable, "https://intranet/kpi")));
        assertNull(WidgetTypeUtil.getURL(widget(configurable, "  ")), "a blank URL is none");
        assertNull(WidgetTypeUtil.getURL(widget(configurable, null)), "not configured yet");
    }

    @Test
    void unknownProviderClassFails()
    {
        // The message is expected to quote the unknown class name in single quotes.
        RuntimeException e = assertThrows(RuntimeException.class, () -> WidgetTypeUtil.getURL(widget("configurable:com.example.Gone", null)));
        assertTrue(e.getMessage().contains("'com.example.Gone'"));
        // java.lang.Object loads but is not a URL provider, so it is expected to fail as well.
        assertThrows(RuntimeException.class, () -> WidgetTypeUtil.getURL(widget("configurable:java.lang.Object", null)));
    }
}
