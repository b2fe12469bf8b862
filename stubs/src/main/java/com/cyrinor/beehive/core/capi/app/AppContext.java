// Stand-in for the host platform's application context: the variables of the running application.
package com.cyrinor.beehive.core.capi.app;

public interface AppContext
{
    Object getVariable(String name);
}
