// Stand-in for the host platform's application context as the core hands it out: the app context itself.
package com.cyrinor.beehive.core.capi.app;

public interface AppContext extends com.cyrinor.beehive.app.capi.AppContext
{
}
