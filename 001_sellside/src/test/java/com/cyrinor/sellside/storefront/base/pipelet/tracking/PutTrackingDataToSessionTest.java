/*
 * Checks that tracking data containers are stored in the session under generated IDs and are read
 * back by ID, optionally being removed on retrieval. The Session mock writes through to the stored
 * map, so the tests can assert on what the session still holds.
 */
package com.cyrinor.sellside.storefront.base.pipelet.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PutTrackingDataToSessionTest
{
    /**
     * Session contents shared by every session() mock of one test. JUnit builds a new test
     * instance per test method, so each test starts with an empty map.
     */
    private final Map<String, Object> stored = new HashMap<>();

    private Session session()
    {
        Session session = mock(Session.class);
        doAnswer(i -> stored.put(i.getArgument(0), i.getArgument(1))).when(session).putObject(anyString(), any());
        doAnswer(i -> stored.remove(i.getArgument(0))).when(session).removeObject(anyString());
        when(session.getObject(anyString())).thenAnswer(i -> stored.get(i.getArgument(0)));
        return session;
    }

    private static String put(Session session, Object container) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Session", session);
        dict.put("TrackingDataContainer", container);
        new PutTrackingDataToSession().execute(dict);
        return dict.get("TrackingDataContainerID");
    }

    private static Object get(Session session, String id, String removeAfterRetrieval) throws Exception
    {
        // A new pipelet is built for each call, so one call's RemoveAfterRetrieval setting does
        // not carry into the next; the option is set in the configuration before init().
        GetTrackingDataFromSession pipelet = new GetTrackingDataFromSession();
        pipelet.getConfiguration().put("RemoveAfterRetrieval", removeAfterRetrieval);
        pipelet.init();
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Session", session);
        dict.put("TrackingDataContainerID", id);
        pipelet.execute(dict);
        return dict.get("TrackingDataContainer");
    }

    @Test
    void containersAreKeptUnderTheirOwnIDUntilTakenOut() throws Exception
    {
        Session session = session();
        Object order = new Object();
        Object search = new Object();

        String orderID = put(session, order);
        String searchID = put(session, search);

        assertTrue(orderID.startsWith("TrackingDataContainer_"));
        assertNotEquals(orderID, searchID);
        // Trace: reading with false keeps the order container, and reading with true returns it
        // and removes it, so the next read gives null. A null option keeps the search container,
        // which leaves one entry in stored.
        assertSame(order, get(session, orderID, "false"));
        assertSame(order, get(session, orderID, "true"));
        assertNull(get(session, orderID, "true"));
        assertSame(search, get(session, searchID, null));
        assertEquals(1, stored.size());
    }

    @Test
    void withoutContainerNothingIsStored() throws Exception
    {
        Session session = session();

        // Without a container no ID is put into the dictionary, and a read with no ID returns
        // nothing.
        assertNull(put(session, null));
        assertNull(get(session, null, "true"));
        assertTrue(stored.isEmpty());
    }
}
