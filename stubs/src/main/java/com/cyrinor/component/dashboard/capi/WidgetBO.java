// Stand-in for the host platform's dashboard widget business object: its type and typed configuration.
package com.cyrinor.component.dashboard.capi;

public interface WidgetBO
{
    WidgetType getWidgetType();

    <T> T getConfiguration(Class<T> configurationType);
}
