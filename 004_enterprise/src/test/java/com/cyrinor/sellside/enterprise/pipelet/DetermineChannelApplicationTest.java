/*
 * Tests a pipelet that finds a channel's application. It asks the application manager, within the
 * owning organization's site, for the application whose URL ID equals the repository ID, and
 * stores the result as Application. One dictionary is reused across three runs, so later runs show
 * how an earlier result is overwritten or how a missing input fails.
 */
package com.cyrinor.sellside.enterprise.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.mvc.capi.catalog.Repository;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DetermineChannelApplicationTest
{
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Each call mocks a fresh organization whose site is the given domain; only the ID and the
     * owning domain are stubbed on the repository.
     */
    private static Repository channel(String id, Domain site)
    {
        Domain organization = mock(Domain.class);
        when(organization.getSite()).thenReturn(site);
        Repository repository = mock(Repository.class);
        when(repository.getId()).thenReturn(id);
        when(repository.getOwningDomain()).thenReturn(organization);
        return repository;
    }

    @Test
    void applicationIsTheOneWhoseURLIDIsTheRepositoryID() throws Exception
    {
        Domain site = mock(Domain.class);
        Application shop = mock(Application.class);
        Application outlet = mock(Application.class);
        ApplicationMgr applicationMgr = mock(ApplicationMgr.class);
        when(applicationMgr.getApplicationByUrlID(site, "shop")).thenReturn(shop);
        when(applicationMgr.getApplicationByUrlID(site, "outlet")).thenReturn(outlet);
        NamingMgr.register(ApplicationMgr.class, applicationMgr);
        PipelineDictionary dict = new PipelineDictionaryImpl();

        dict.put("Repository", channel("outlet", site));
        assertEquals(1, new DetermineChannelApplication().execute(dict));
        assertSame(outlet, dict.get("Application"));

        // No application has URL ID market, so the earlier outlet entry is replaced by null rather
        // than kept.
        dict.put("Repository", channel("market", site));
        assertEquals(1, new DetermineChannelApplication().execute(dict));
        assertNull(dict.get("Application"));

        // Without a Repository entry, the pipelet throws NoSuchElementException instead of
        // returning an exit code.
        dict.remove("Repository");
        assertThrows(NoSuchElementException.class, () -> new DetermineChannelApplication().execute(dict));
    }
}
