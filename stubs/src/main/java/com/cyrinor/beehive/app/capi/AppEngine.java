// Stand-in for the host platform's engine that runs the apps.
package com.cyrinor.beehive.app.capi;

import java.util.Collection;

public interface AppEngine
{
    Collection<App> getApps();
}
