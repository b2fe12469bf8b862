// Stand-in for the host platform's identifier of a preview configuration attribute.
package com.cyrinor.component.preview.capi.configuration;

public interface PreviewConfigurationAttributeID
{
    String getID();
}
