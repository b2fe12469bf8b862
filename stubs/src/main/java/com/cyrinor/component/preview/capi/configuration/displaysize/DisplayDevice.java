// Stand-in for the host platform's display device of the preview: an ID, width and height in pixels, and the
// application it applies to.
package com.cyrinor.component.preview.capi.configuration.displaysize;

import com.cyrinor.beehive.core.capi.domain.Application;

public final class DisplayDevice
{
    private final String id;

    private final int width;

    private final int height;

    private final Application application;

    DisplayDevice(String id, int width, int height, Application application)
    {
        this.id = id;
        this.width = width;
        this.height = height;
        this.application = application;
    }
}
