// Stand-in for the host platform's mapper of objects of type S to objects of type T.
package com.cyrinor.beehive.core.capi.util;

public interface ObjectMapper<S, T>
{
    T resolve(S source);
}
