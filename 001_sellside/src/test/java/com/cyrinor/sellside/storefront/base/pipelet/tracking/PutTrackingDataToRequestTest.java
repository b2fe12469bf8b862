/*
 * Checks that a tracking data container put on the request by one pipelet can be read back by
 * another. The Request mock's putObject and getObject are backed by a map, so the container really
 * passes through the request.
 */
package com.cyrinor.sellside.storefront.base.pipelet.tracking;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PutTrackingDataToRequestTest
{
    private static Object putAndGet(Request request, Object container) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Request", request);
        dict.put("TrackingDataContainer", container);
        new PutTrackingDataToRequest().execute(dict);
        // A fresh dictionary holding only the request, so a container found afterwards can only
        // have come through the request.
        PipelineDictionary next = new PipelineDictionaryImpl();
        next.put("Request", request);
        new GetTrackingDataFromRequest().execute(next);
        return next.get("TrackingDataContainer");
    }

    @Test
    void containerTravelsWithTheRequestAndALaterOneReplacesIt() throws Exception
    {
        Map<String, Object> objects = new HashMap<>();
        Request request = mock(Request.class);
        doAnswer(i -> objects.put(i.getArgument(0), i.getArgument(1))).when(request).putObject(anyString(), any());
        when(request.getObject(anyString())).thenAnswer(i -> objects.get(i.getArgument(0)));
        Object first = new Object();
        Object second = new Object();

        assertSame(first, putAndGet(request, first));
        assertSame(second, putAndGet(request, second));
        // Putting null leaves the earlier container in place: second is still returned.
        assertSame(second, putAndGet(request, null));
    }

    @Test
    void withoutRequestNothingIsKept() throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("TrackingDataContainer", new Object());
        new PutTrackingDataToRequest().execute(dict);
        new GetTrackingDataFromRequest().execute(dict);

        // The container put into the dictionary is gone after Get ran with no request, so the test
        // expects Get to clear the entry rather than keep the old value.
        assertNull(dict.get("TrackingDataContainer"));
    }
}
