// Stand-in for the host platform's cartridge: the hooks the host calls as the cartridge starts up.
package com.cyrinor.beehive.core.capi.cartridge;

import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;

public class Cartridge
{
    public void onStartupHook() throws LifecycleListenerException
    {
    }

    public void onReadyHook() throws LifecycleListenerException
    {
    }

    public void onDBInit() throws LifecycleListenerException
    {
    }
}
