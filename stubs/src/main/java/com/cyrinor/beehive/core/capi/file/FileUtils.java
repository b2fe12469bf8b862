// Stand-in for the host platform's file helpers: the shared site directory and the active content version of each
// site, both as the host (or a test) sets them.
package com.cyrinor.beehive.core.capi.file;

import java.util.HashMap;
import java.util.Map;

public final class FileUtils
{
    private static final Map<String, String> activeVersions = new HashMap<>();

    private static String siteShareDirectory;

    private FileUtils()
    {
    }

    public static String getSiteShareDirectory()
    {
        return siteShareDirectory;
    }

    public static void setSiteShareDirectory(String directory)
    {
        siteShareDirectory = directory;
    }

    /**
     * @return the active content version of the site, or null where none was set
     */
    public static String getActiveVersion(String siteName)
    {
        return activeVersions.get(siteName);
    }

    /**
     * Sets the active content version of the site; null forgets it.
     */
    public static void setActiveVersion(String siteName, String version)
    {
        if (version == null)
        {
            activeVersions.remove(siteName);
        }
        else
        {
            activeVersions.put(siteName, version);
        }
    }
}
