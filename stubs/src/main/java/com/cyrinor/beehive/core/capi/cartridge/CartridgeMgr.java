// Stand-in for the host platform's manager of the loaded cartridges.
package com.cyrinor.beehive.core.capi.cartridge;

import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.util.Collection;

public interface CartridgeMgr
{
    Collection<String> getCartridgeNames();

    CartridgeEngine getEngine();
}
