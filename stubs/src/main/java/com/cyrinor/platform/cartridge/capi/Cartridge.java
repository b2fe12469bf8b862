// Stand-in for the host platform's loaded cartridge: its layout on disk.
package com.cyrinor.platform.cartridge.capi;

public interface Cartridge
{
    CartridgeLayout getLayout();
}
