// Stand-in for the host platform's alert (a product notification of a user), checked by an alert handler.
package com.cyrinor.component.mvc.capi.alert;

public interface Alert
{
    String getHandlerClassName();
}
