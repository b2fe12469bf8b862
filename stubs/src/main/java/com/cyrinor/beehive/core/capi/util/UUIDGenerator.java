// Stand-in for the host platform's generator of UUID strings.
package com.cyrinor.beehive.core.capi.util;

public interface UUIDGenerator
{
    String createUUIDString();
}
