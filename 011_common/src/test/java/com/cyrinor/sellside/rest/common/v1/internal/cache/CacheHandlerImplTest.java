/*
 * Checks that forbidCaching adds the cache header to the forbidden-headers set already stored on
 * the current request, and that it does not fail when no request is set.
 */
package com.cyrinor.sellside.rest.common.v1.internal.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.request.Request;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CacheHandlerImplTest
{
    @AfterEach
    void clearRequest()
    {
        Request.setCurrent(null);
    }

    @Test
    void addsTheCacheHeaderToTheForbiddenHeadersOfTheRequest()
    {
        Request request = mock(Request.class);
        Set<String> forbidden = new HashSet<>(Set.of("X-Other"));
        when(request.getObject("ForbiddenHTTPHeaders")).thenReturn(forbidden);
        Request.setCurrent(request);

        new CacheHandlerImpl().forbidCaching();

        // The header is added to the existing set in place, which is why no putObject call is
        // expected.
        assertEquals(Set.of("X-Other", "X-IS-CACHEEXPIRE"), forbidden);
        verify(request, never()).putObject(anyString(), any());

        Request.setCurrent(null);
        // No assertion follows, so the call only has to complete without throwing.
        new CacheHandlerImpl().forbidCaching();
    }
}
