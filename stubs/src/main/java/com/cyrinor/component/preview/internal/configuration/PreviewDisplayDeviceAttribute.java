// Stand-in for the host platform's preview attribute of the display device; its values and defaults come from the
// host's device configuration.
package com.cyrinor.component.preview.internal.configuration;

import com.cyrinor.component.preview.capi.configuration.AbstractPreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.displaysize.DisplayDevice;

public abstract class PreviewDisplayDeviceAttribute extends AbstractPreviewConfigurationAttribute<DisplayDevice>
{
    /**
     * Context key of the UUID of the preferred preview application.
     */
    public static final String CONTEXT_PREFERRED_PREVIEWAPPLICATION_UUID = "PreferredPreviewApplicationUUID";
}
