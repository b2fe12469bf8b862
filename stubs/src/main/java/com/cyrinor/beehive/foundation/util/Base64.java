// Stand-in for the host platform's Base64 coding (standard alphabet, with padding).
package com.cyrinor.beehive.foundation.util;

import java.nio.charset.StandardCharsets;

public final class Base64
{
    private Base64()
    {
    }

    public static String encode(byte[] data)
    {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text)
    {
        return java.util.Base64.getDecoder().decode(text);
    }

    public static byte[] decode(byte[] text)
    {
        return java.util.Base64.getDecoder().decode(new String(text, StandardCharsets.ISO_8859_1));
    }
}
