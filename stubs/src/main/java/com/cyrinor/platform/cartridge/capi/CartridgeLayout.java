// Stand-in for the host platform's layout of a cartridge on disk.
package com.cyrinor.platform.cartridge.capi;

import java.nio.file.Path;

public interface CartridgeLayout
{
    Path getArtifactDirectory();
}
