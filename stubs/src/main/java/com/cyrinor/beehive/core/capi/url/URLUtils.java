// Stand-in for the host platform's URL helpers: the web paths the host serves under (set by the host or a test)
// and the reading of storefront URLs by the host's URL scheme.
package com.cyrinor.beehive.core.capi.url;

import java.net.URL;

public final class URLUtils
{
    private static String standardPath = "/CYRINOR/web";

    private static String staticPath = "/CYRINOR/static";

    private URLUtils()
    {
    }

    public static String getStandardPath()
    {
        return standardPath;
    }

    public static void setStandardPath(String path)
    {
        standardPath = path;
    }

    public static String getStaticPath()
    {
        return staticPath;
    }

    /**
     * @return the parts of the storefront URL, as the host's URL scheme reads them
     */
    public static URLInformation getUrlInformation(URL url)
    {
        throw new UnsupportedOperationException("host engine");
    }
}
