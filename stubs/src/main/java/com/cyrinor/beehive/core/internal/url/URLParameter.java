// Stand-in for the host platform's URL parameter: a name with its value; parameters encode to a query string.
package com.cyrinor.beehive.core.internal.url;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

public class URLParameter
{
    private final String name;

    private final String value;

    public URLParameter(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    /**
     * @return "name=value&..." with names and values URL-encoded (UTF-8)
     */
    public static String encodeURLParameters(List<URLParameter> parameters)
    {
        return parameters.stream()
                        .map(p -> encode(p.name) + "=" + encode(p.value == null ? "" : p.value))
                        .collect(Collectors.joining("&"));
    }

    private static String encode(String text)
    {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
