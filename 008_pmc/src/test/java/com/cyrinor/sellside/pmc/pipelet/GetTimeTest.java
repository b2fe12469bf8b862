/*
 * Checks that SetTime and GetTime keep a working date per session, either in the current request's
 * session or in the session a session manager finds for the target site. Before each test, a
 * mocked request whose session is "current" is made the current request, and a mocked SessionMgr
 * is registered under "SessionMgr" that maps that session ID and targetSite to the target session.
 * After each test, the current request and the naming registry are cleared so no state leaks into
 * the next test. The session mocks store objects in a map, so what one pipelet writes, the next
 * one reads.
 */
package com.cyrinor.sellside.pmc.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.sellside.pmc.internal.rendering.RenderUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GetTimeTest
{
    private final Session current = session("current");

    private final Session targetSession = session("target");

    private final Domain targetSite = mock(Domain.class);

    @BeforeEach
    void startRequest()
    {
        Request request = mock(Request.class);
        when(request.getSession()).thenReturn(current);
        Request.setCurrent(request);
        SessionMgr sessionMgr = mock(SessionMgr.class);
        // Only the pair ("current", targetSite) is stubbed; for any other domain the mock returns
        // null, which the second test uses as a site with no session of its own.
        when(sessionMgr.getSession("current", targetSite)).thenReturn(targetSession);
        NamingMgr.register("SessionMgr", sessionMgr);
    }

    @AfterEach
    void clearHost()
    {
        Request.setCurrent(null);
        NamingMgr.clear();
    }

    /** A session that holds the objects put into it. */
    private static Session session(String id)
    {
        Map<String, Object> objects = new HashMap<>();
        Session session = mock(Session.class);
        when(session.getSessionID()).thenReturn(id);
        // The answers read from and write to the map of this one session, so the two sessions
        // never see each other's objects.
        when(session.getObject(anyString())).thenAnswer(i -> objects.get(i.getArgument(0)));
        doAnswer(i -> objects.put(i.getArgument(0), i.getArgument(1))).when(session).putObject(anyString(), any());
        return session;
    }

    private static PipelineDictionary run(com.cyrinor.beehive.core.capi.pipeline.Pipelet pipelet, Domain site, Date date)
                    throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("TargetSite", site);
        dict.put("Date", date);
        // Both pipelets must return 1 (the next transition) for every input used here.
        assertEquals(1, pipelet.execute(dict));
        return dict;
    }

    @Test
    void workingDateIsKeptInTheSessionOfTheTargetSite() throws Exception
    {
        Date first = new Date(1_000_000L);
        Date second = new Date(2_000_000L);

        // With no target site, the date goes into the current session; with targetSite, it goes
        // into the target session.
        run(new SetTime(), null, first);
        run(new SetTime(), targetSite, second);

        assertSame(first, run(new GetTime(), null, null).get("Date"));
        assertSame(second, run(new GetTime(), targetSite, null).get("Date"));
        // RenderUtils reads the date through the current request, so it sees the date stored
        // without a target site, first.
        assertSame(first, RenderUtils.getDate(Request.getCurrent()));
    }

    @Test
    void unknownTargetSessionFallsBackToCurrentSessionAndNoDateToNow() throws Exception
    {
        Domain otherSite = mock(Domain.class);
        long before = System.currentTimeMillis();

        // otherSite has no session, so GetTime uses the current session, which holds no date yet;
        // the result is at least the time taken just before, i.e. now.
        Date now = run(new GetTime(), otherSite, null).get("Date");

        assertTrue(now.getTime() >= before);
        Date date = new Date(3_000_000L);
        run(new SetTime(), otherSite, date);
        // The date set for otherSite lands in the current session under "redsys_workingdate", and
        // the target session's value stays unequal to it.
        assertSame(date, current.getObject("redsys_workingdate"));
        assertFalse(date.equals(targetSession.getObject("redsys_workingdate")));
    }
}
