// Stand-in for the host platform's processor of cache clearings; its marker tags the log lines they write.
package com.cyrinor.beehive.cache.capi.processor;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public final class CacheClearProcessor
{
    public static final Marker CACHECLEAR_PROCESSING_MARKER = MarkerFactory.getMarker("CACHECLEAR_PROCESSING");

    private CacheClearProcessor()
    {
    }
}
