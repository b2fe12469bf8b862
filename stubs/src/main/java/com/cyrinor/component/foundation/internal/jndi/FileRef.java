// Stand-in for the host platform's JNDI reference to a file of a site's content directory.
package com.cyrinor.component.foundation.internal.jndi;

public interface FileRef
{
    String getFileName();

    String getContentDescriptor();

    long getFileSize();

    String getStaticURL();
}
