// Stand-in for the host platform's uploaded (master-view content) file.
package com.cyrinor.component.foundation.capi.upload;

public interface MVCFile
{
    long getSize();
}
