// Stand-in for the host platform's REST helpers: absolute URIs from paths relative to the REST base URI, which the
// host takes from the current request (here set with setBaseURI).
package com.cyrinor.component.rest.capi;

public final class RestUtils
{
    private static String baseURI;

    private RestUtils()
    {
    }

    /**
     * Sets the base URI of the REST API, e.g. "https://host/rest/WFS/Site/-".
     */
    public static void setBaseURI(String uri)
    {
        baseURI = uri;
    }

    /**
     * @return the base URI and the relative path joined by one "/"
     * @throws IllegalStateException if no base URI is set
     */
    public static String getAbsoluteURI(String relativePath)
    {
        if (baseURI == null)
        {
            throw new IllegalStateException("No REST base URI is set.");
        }
        String base = baseURI.endsWith("/") ? baseURI.substring(0, baseURI.length() - 1) : baseURI;
        String path = relativePath.startsWith("/") ? relativePath.substring(1) : relativePath;
        return base + "/" + path;
    }
}
