// Stand-in for the host platform's cartridge engine: the cartridges by name.
package com.cyrinor.platform.cartridge.capi;

public interface CartridgeEngine
{
    /**
     * @return the cartridge, or null
     */
    Cartridge getCartridge(String name);
}
