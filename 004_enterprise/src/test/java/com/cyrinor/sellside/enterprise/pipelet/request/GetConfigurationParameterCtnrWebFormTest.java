/*
 * Checks GetConfigurationParameterCtnrWebForm, which reads the form kept in the current session
 * under "WebForm_" plus the container's UUID and puts it under
 * "ConfigurationParameterCtnrWebForm". Exit 1 means the form was found. A missing form or session
 * gives 2, and a missing container throws.
 */
package com.cyrinor.sellside.enterprise.pipelet.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterCtnrWebForm;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GetConfigurationParameterCtnrWebFormTest
{
    private final SessionMgr sessionMgr = mock(SessionMgr.class);

    private final Session session = mock(Session.class);

    @BeforeEach
    void startHost()
    {
        when(sessionMgr.getCurrentSession()).thenReturn(session);
        // Registered by name, and clearHost empties NamingMgr after each test.
        NamingMgr.register("SessionMgr", sessionMgr);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static PipelineDictionary dict(String uuid)
    {
        ConfigurationParameterCtnr ctnr = mock(ConfigurationParameterCtnr.class);
        when(ctnr.getUUID()).thenReturn(uuid);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ConfigurationParameterCtnr", ctnr);
        return dict;
    }

    @Test
    void theContainersFormIsTakenFromTheSession() throws Exception
    {
        ConfigurationParameterCtnrWebForm first = new ConfigurationParameterCtnrWebForm("ctnr-1", null);
        ConfigurationParameterCtnrWebForm second = new ConfigurationParameterCtnrWebForm("ctnr-2", null);
        // Two forms are stored, so the test shows that the key follows the container's UUID, here
        // ctnr-2.
        when(session.getObject("WebForm_ctnr-1")).thenReturn(first);
        when(session.getObject("WebForm_ctnr-2")).thenReturn(second);
        PipelineDictionary dict = dict("ctnr-2");

        assertEquals(1, new GetConfigurationParameterCtnrWebForm().execute(dict));
        assertSame(second, dict.get("ConfigurationParameterCtnrWebForm"));
    }

    @Test
    void noFormNoSessionOrNoContainerIsAnError() throws Exception
    {
        PipelineDictionary dict = dict("ctnr-3");
        // Nothing is stored for ctnr-3, so the exit is 2 and no output is written. The same
        // dictionary is reused because it stays unchanged.
        assertEquals(2, new GetConfigurationParameterCtnrWebForm().execute(dict));
        assertNull(dict.get("ConfigurationParameterCtnrWebForm"));

        // With no current session the result is also 2, not an exception.
        when(sessionMgr.getCurrentSession()).thenReturn(null);
        assertEquals(2, new GetConfigurationParameterCtnrWebForm().execute(dict));

        assertThrows(PipeletExecutionException.class,
                        () -> new GetConfigurationParameterCtnrWebForm().execute(new PipelineDictionaryImpl()));
    }
}
