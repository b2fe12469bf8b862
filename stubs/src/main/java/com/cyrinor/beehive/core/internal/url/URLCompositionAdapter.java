// Stand-in for the host platform's adapter to the URL composition: the web server URL is the host's configuration.
package com.cyrinor.beehive.core.internal.url;

import java.net.URL;

public class URLCompositionAdapter
{
    public URL getWebServerURL(String protocol)
    {
        // This stub always throws instead of giving a URL.
        throw new UnsupportedOperationException("host engine");
    }
}
