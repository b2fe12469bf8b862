// Stand-in for the host platform's HTTP helpers: decoding of form parameters and of URL paths (UTF-8).
package com.cyrinor.beehive.foundation.url;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class HTTPUtils
{
    private HTTPUtils()
    {
    }

    /**
     * Decodes an application/x-www-form-urlencoded value: "+" is a blank, %XX an encoded byte.
     */
    public static String decodeFormParameter(String value)
    {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    /**
     * Decodes a URL path: %XX is an encoded byte, "+" stays a plus.
     */
    public static String decodePathInfo(String path)
    {
        return URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
