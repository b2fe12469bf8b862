// Stand-in for the host platform's base of preview configuration attribute factories: holds the group the
// host's configuration gives the attribute.
package com.cyrinor.component.preview.capi.configuration;

public abstract class AbstractPreviewConfigurationAttributeFactory<T> implements PreviewConfigurationAttributeFactory<T>
{
    protected String group;
}
