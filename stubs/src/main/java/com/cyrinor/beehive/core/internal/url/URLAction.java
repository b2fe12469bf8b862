// Stand-in for the host platform's action part of a URL.
package com.cyrinor.beehive.core.internal.url;

public interface URLAction
{
}
