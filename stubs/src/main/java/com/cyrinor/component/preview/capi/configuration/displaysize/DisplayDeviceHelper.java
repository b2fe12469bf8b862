// Stand-in for the host platform's display device helper: makes display devices. A test may set its own instance.
package com.cyrinor.component.preview.capi.configuration.displaysize;

import com.cyrinor.beehive.core.capi.domain.Application;

public class DisplayDeviceHelper
{
    public static DisplayDeviceHelper INSTANCE = new DisplayDeviceHelper();

    /**
     * @return a display device of the given ID and size for the application
     */
    public DisplayDevice createDisplayDevice(String id, int width, int height, Application application)
    {
        return new DisplayDevice(id, width, height, application);
    }
}
