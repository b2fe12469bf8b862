/*
 * Tests a pipelet that resolves a ChannelID to a ChannelBO through a ChannelBORepository extension
 * held in the dictionary. The extension is built from a repository business object whose ID is
 * looked up as the organization domain. The catalog manager then finds the channel repository in
 * that domain by ID. The resulting ChannelBO exposes the repository's UUID as its ID and its
 * display name as its name. Setup registers stubbed domain and catalog managers and bare query,
 * locale and application manager mocks; teardown clears the registry.
 */
package com.cyrinor.sellside.enterprise.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.internal.channel.ChannelBORepositoryExtensionFactory;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GetChannelBOByIDTest
{
    /**
     * JUnit creates a new instance for each test, so this is fresh per test, while the runs within
     * one test share it.
     */
    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    @BeforeEach
    void startHost()
    {
        Domain organization = mock(Domain.class);
        DomainMgr domainMgr = mock(DomainMgr.class);
        // The repository BO's ID org-repository resolves to the organization domain through the
        // domain manager.
        when(domainMgr.getDomainByUUID("org-repository")).thenReturn(organization);
        MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);
        Repository shop = channel("shop-uuid", "Shop");
        Repository outlet = channel("outlet-uuid", "Outlet");
        // Only shop and outlet exist in the organization; for any other ID the catalog mock
        // returns null.
        when(catalogMgr.getRepository(organization, "shop")).thenReturn(shop);
        when(catalogMgr.getRepository(organization, "outlet")).thenReturn(outlet);
        NamingMgr.register(DomainMgr.class, domainMgr);
        NamingMgr.register(MVCatalogMgr.class, catalogMgr);
        NamingMgr.register(QueryMgr.class, mock(QueryMgr.class));
        NamingMgr.register(LocaleMgr.class, mock(LocaleMgr.class));
        NamingMgr.register(ApplicationMgr.class, mock(ApplicationMgr.class));
        RepositoryBO repository = mock(RepositoryBO.class);
        when(repository.getID()).thenReturn("org-repository");
        // Wraps the mocked repository BO in the extension that the pipelet reads under
        // ChannelBORepository.
        dict.put("ChannelBORepository", new ChannelBORepositoryExtensionFactory().createExtension(repository));
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static Repository channel(String uuid, String name)
    {
        Repository repository = mock(Repository.class);
        when(repository.getUUID()).thenReturn(uuid);
        when(repository.getDisplayName()).thenReturn(name);
        return repository;
    }

    /**
     * Sets ChannelID on the shared dictionary, runs a new pipelet instance on it and returns the
     * exit code.
     */
    private int run(String channelID) throws Exception
    {
        dict.put("ChannelID", channelID);
        return new GetChannelBOByID().execute(dict);
    }

    @Test
    void channelOfTheIDIsPutIntoTheDictionary() throws Exception
    {
        assertEquals(1, run("outlet"));
        // The name comes from the repository's display name.
        assertEquals("Outlet", dict.<ChannelBO>get("ChannelBO").getName());
        assertEquals(1, run("shop"));
        // The ID is the repository's UUID, not the channel ID that was looked up.
        assertEquals("shop-uuid", dict.<ChannelBO>get("ChannelBO").getID());
    }

    @Test
    void unknownOrMissingChannelIDIsAnError() throws Exception
    {
        // market is unknown, so the pipelet returns 2 and no ChannelBO is set.
        assertEquals(2, run("market"));
        assertNull(dict.get("ChannelBO"));
        dict.remove("ChannelID");
        // Without any ChannelID, the pipelet throws instead of returning 2.
        assertThrows(NoSuchElementException.class, () -> new GetChannelBOByID().execute(dict));
    }
}
