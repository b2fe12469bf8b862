// Stand-in for the host platform's object with a position among its siblings.
package com.cyrinor.beehive.core.capi.util;

public interface Positionable
{
    double getPosition();
}
