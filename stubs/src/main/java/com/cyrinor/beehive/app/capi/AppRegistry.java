// Stand-in for the host platform's registry of apps.
package com.cyrinor.beehive.app.capi;

import java.util.Collection;

public interface AppRegistry
{
    App getApp(String id);

    Collection<App> getApps();
}
