/*
 * Checks that the syndication migration preparer reads every syndication UUID with a plain JDBC
 * query and loads each syndication. The preparer should then rewrite the pipe-separated
 * StaticPagesIDs text into pipe-separated entry point UUIDs. The managers and a mocked connection
 * are registered with NamingMgr and injected into the preparer before each test, and NamingMgr is
 * cleared afterwards. A failing query must make migrate report false before any syndication is
 * touched.
 */
package com.cyrinor.sellside.channel.base.dbmigrate.preparer.channel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.jdbc.JDBCManager;
import com.cyrinor.component.foundation.capi.syndication.Syndication;
import com.cyrinor.component.foundation.capi.syndication.SyndicationMgr;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdateSyndicationStaticPagesIDsPreparerTest
{
    /**
     * Mocks shared by the helpers below: the syndication helper registers lookups on
     * syndicationMgr, and the entry point helper registers lookups on pepMgr for the one shared
     * domain.
     */
    private final PageletEntryPointMgr pepMgr = mock(PageletEntryPointMgr.class);

    private final SyndicationMgr syndicationMgr = mock(SyndicationMgr.class);

    private final Connection connection = mock(Connection.class);

    private final Domain domain = mock(Domain.class);

    private final UpdateSyndicationStaticPagesIDsPreparer preparer = new UpdateSyndicationStaticPagesIDsPreparer();

    /**
     * Registration has to come before injectMembers, because injection reads whatever NamingMgr
     * holds at that moment. The JDBC manager mock hands out the mocked connection, so the
     * preparer's statement comes from the test.
     */
    @BeforeEach
    void injectManagers() throws Exception
    {
        JDBCManager jdbcMgr = mock(JDBCManager.class);
        when(jdbcMgr.getCurrentConnection()).thenReturn(connection);
        NamingMgr.register(PageletEntryPointMgr.class, pepMgr);
        NamingMgr.register(SyndicationMgr.class, syndicationMgr);
        NamingMgr.register(JDBCManager.class, jdbcMgr);
        NamingMgr.injectMembers(preparer);
    }

    /**
     * Clearing NamingMgr keeps these registrations from leaking into other test classes that use
     * the same static registry.
     */
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Stubs one syndication row: the StaticPagesIDs text, the shared domain used for entry point
     * lookups, and the lookup of the syndication by its UUID on the manager.
     */
    private Syndication syndication(String uuid, String staticPagesIDs)
    {
        Syndication syndication = mock(Syndication.class);
        when(syndication.getText("StaticPagesIDs")).thenReturn(staticPagesIDs);
        when(syndication.getDomain()).thenReturn(domain);
        when(syndicationMgr.getSyndicationByUUID(uuid)).thenReturn(syndication);
        return syndication;
    }

    /**
     * The entry point is found by domain, ID and a true flag. IDs with no stub get no entry point
     * from the mocked manager.
     */
    private void entryPoint(String id, String uuid)
    {
        PageletEntryPoint pep = mock(PageletEntryPoint.class);
        when(pep.getUUID()).thenReturn(uuid);
        when(pepMgr.getPageletEntryPointByID(domain, id, true)).thenReturn(pep);
    }

    @Test
    void staticPageIDsOfEverySyndicationBecomeEntryPointUUIDs() throws Exception
    {
        Statement statement = mock(Statement.class);
        ResultSet result = mock(ResultSet.class);
        when(connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)).thenReturn(statement);
        when(statement.getResultSet()).thenReturn(result);
        // Three true answers and then false make the result set yield exactly three rows, s1, s2
        // and s3.
        when(result.next()).thenReturn(true, true, true, false);
        when(result.getString("uuid")).thenReturn("s1", "s2", "s3");
        // "removed" has no entry point stub, so the expected rewrite drops it and keeps the order
        // of the rest: "home|removed|help" becomes "uuid-home|uuid-help".
        Syndication sitemap = syndication("s1", "home|removed|help");
        // An empty text and a null text are both expected to stay untouched, with no putText call
        // at all.
        Syndication empty = syndication("s2", "");
        Syndication none = syndication("s3", null);
        entryPoint("home", "uuid-home");
        entryPoint("help", "uuid-help");

        assertTrue(preparer.migrate());

        verify(statement).execute("SELECT uuid FROM syndication");
        verify(sitemap).putText("StaticPagesIDs", "uuid-home|uuid-help");
        verify(empty, never()).putText(anyString(), anyString());
        verify(none, never()).putText(anyString(), anyString());
        // Both the result set and the statement must be closed after the loop.
        verify(result).close();
        verify(statement).close();
        // After a migrate run, prepare is expected to report false.
        assertFalse(preparer.prepare());
    }

    @Test
    void failingQueryStopsTheMigration() throws Exception
    {
        // Any createStatement call throws, so no row is ever read.
        when(connection.createStatement(anyInt(), anyInt())).thenThrow(new SQLException("no table"));

        // The SQLException must be turned into a false result rather than escape, and the
        // syndication manager must never be asked for anything.
        assertFalse(preparer.migrate());
        verifyNoInteractions(syndicationMgr);
    }
}
