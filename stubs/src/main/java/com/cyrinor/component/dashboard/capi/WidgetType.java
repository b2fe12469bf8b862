// Stand-in for the host platform's type of a dashboard widget: its ID and the URI of its content.
package com.cyrinor.component.dashboard.capi;

public interface WidgetType
{
    String getID();

    String getURI();
}
