// Stand-in for the host platform's handler that checks the condition of an alert.
package com.cyrinor.component.mvc.capi.alert;

public interface AlertHandler
{
}
