// Stand-in for the host platform's file helpers: the shared site directory (set by the host or a test) and the
// active version of a site's content, named in the file ".active" of the site's directory.
package com.cyrinor.beehive.core.capi.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FileUtils
{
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
     * @return the version named in the site's ".active" file, or null where there is none
     */
    public static String getActiveVersion(String siteName)
    {
        if (siteShareDirectory == null)
        {
            return null;
        }
        Path active = new File(new File(siteShareDirectory, siteName), ".active").toPath();
        try
        {
            return Files.isReadable(active) ? new String(Files.readAllBytes(active), StandardCharsets.UTF_8).trim() : null;
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
