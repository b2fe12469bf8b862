/*
 * Tests the channel repository extension that a factory creates for a repository object: lookup by
 * ID, type code and name, deletion, and creation with localized names and a unit folder layout.
 * The extension finds the organization domain from the repository object's ID through DomainMgr.
 * It then works through the catalog manager, the query manager and the lead locale of the locale
 * manager, all registered in NamingMgr during setup. Teardown clears the registry and resets
 * FileUtils' share directory and active version, static settings that the creation test changes.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anySet;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMEngine;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.internal.localization.LocaleMgrImpl;
import com.cyrinor.beehive.orm.capi.jdbc.JDBCManager;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.channel.RepositoryBOChannelExtension;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.ArgumentCaptor;

class ChannelBORepositoryExtensionFactoryTest
{
    private final MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);

    private final QueryMgr queryMgr = mock(QueryMgr.class);

    private final LocaleMgrImpl localeMgr = mock(LocaleMgrImpl.class);

    /**
     * Domain found for org-repository; every catalog and query call below is expected with this
     * domain.
     */
    private final Domain organization = mock(Domain.class);

    /**
     * Site of both the organization and new unit domains; its name is the first folder below the
     * share directory.
     */
    private final Domain site = mock(Domain.class);

    /**
     * Lead locale used for the names of new channels and as a query parameter.
     */
    private final LocaleInformation lead = mock(LocaleInformation.class);

    private RepositoryBOChannelExtension channels;

    @BeforeEach
    void startHost()
    {
        DomainMgr domainMgr = mock(DomainMgr.class);
        when(domainMgr.getDomainByUUID("org-repository")).thenReturn(organization);
        when(organization.getSite()).thenReturn(site);
        when(site.getDomainName()).thenReturn("inSPIRED-Site");
        when(localeMgr.getLeadLocale()).thenReturn(lead);
        NamingMgr.register(DomainMgr.class, domainMgr);
        NamingMgr.register(MVCatalogMgr.class, catalogMgr);
        NamingMgr.register(QueryMgr.class, queryMgr);
        // The locale manager is registered both by class and by the name LocaleMgr, so either kind
        // of lookup finds the same mock.
        NamingMgr.register(LocaleMgr.class, localeMgr);
        NamingMgr.register("LocaleMgr", localeMgr);
        // ApplicationMgr only has to be present.
        NamingMgr.register(ApplicationMgr.class, mock(ApplicationMgr.class));
        RepositoryBO repository = mock(RepositoryBO.class);
        when(repository.getID()).thenReturn("org-repository");
        channels = (RepositoryBOChannelExtension)new ChannelBORepositoryExtensionFactory().createExtension(repository);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        FileUtils.setSiteShareDirectory(null);
        FileUtils.setActiveVersion("inSPIRED-Site", null);
    }

    /**
     * Repository mock that stands in as a channel; unit is its domain, null where no folders are
     * created.
     */
    private static Repository channel(String uuid, String name, Domain unit)
    {
        Repository repository = mock(Repository.class);
        when(repository.getUUID()).thenReturn(uuid);
        when(repository.getDisplayName()).thenReturn(name);
        when(repository.getDomain()).thenReturn(unit);
        return repository;
    }

    private static String names(Collection<ChannelBO> channels)
    {
        return channels.stream().map(ChannelBO::getName).collect(Collectors.joining(","));
    }

    @Test
    void channelsOfTheOrganizationAreFoundByIDAndTypeCode()
    {
        // The created extension is the ORM repository implementation, and both it and its factory
        // report ChannelBORepository as their ID.
        assertInstanceOf(ORMChannelBORepositoryImpl.class, channels);
        assertEquals("ChannelBORepository", channels.getExtensionID());
        assertEquals("ChannelBORepository", new ChannelBORepositoryExtensionFactory().getExtensionID());
        Repository shop = channel("shop-uuid", "Shop", null);
        // Lookup by ID goes to getRepository with the organization domain. An unknown ID gets null
        // from the mock, and getChannelBOByID then returns null.
        when(catalogMgr.getRepository(organization, "shop")).thenReturn(shop);
        Repository outlet = channel("outlet-uuid", "Outlet", null);
        when(catalogMgr.getRepositories(organization, 52, false)).thenReturn(Arrays.asList(shop, outlet).iterator());

        ChannelBO found = channels.getChannelBOByID("shop");
        assertEquals("shop-uuid", found.getID());
        assertEquals("Shop", found.getName());
        // Channel objects point back at the extension that produced them.
        assertSame(channels, found.getRepository());
        assertNull(channels.getChannelBOByID("gone"));
        // Channels of a type code keep the order of the catalog manager's iterator, which is
        // requested with false as the third argument.
        assertEquals("Shop,Outlet", names(channels.getChannelBOs(52)));

        // Deletion finds the channel by ID and removes its repository through the catalog manager.
        channels.deleteChannelBO("shop");
        verify(catalogMgr).removeRepository(shop);
    }

    @Test
    void channelByNameIsSearchedAmongAllChannelsOfTheQuery() throws Exception
    {
        Query query = mock(Query.class);
        // Name lookups load channel/GetAllChannels for the organization domain and search its
        // results by display name.
        when(queryMgr.loadQuery(organization, "channel/GetAllChannels")).thenReturn(query);
        // ORMMgr is registered only in this test, the one that executes queries; teardown clears
        // it with the rest.
        JDBCManager jdbc = mock(JDBCManager.class);
        ORMEngine engine = mock(ORMEngine.class);
        when(engine.getJDBCManager()).thenReturn(jdbc);
        ORMMgr ormMgr = mock(ORMMgr.class);
        when(ormMgr.getORMEngine()).thenReturn(engine);
        NamingMgr.register(ORMMgr.class, ormMgr);
        Repository shop = channel("shop-uuid", "Shop", null);
        Repository outlet = channel("outlet-uuid", "Outlet", null);
        // thenAnswer builds a fresh iterator on each call, because each search consumes one.
        when(queryMgr.executeObjectsQuery(any(), any())).thenAnswer(call -> Arrays.asList(shop, outlet).iterator());

        // Outlet is found by its display name; Market matches no channel and gives null.
        assertEquals("outlet-uuid", channels.getChannelBOByName("Outlet").getID());
        assertNull(channels.getChannelBOByName("Market"));

        @SuppressWarnings("unchecked")
        ArgumentCaptor<Map<String, Object>> parameters = ArgumentCaptor.forClass(Map.class);
        // atLeastOnce, since both name lookups set parameters. The captured map shows the query
        // sorted by namelink, with ProxyFlag 0, the organization domain and the lead locale.
        verify(query, atLeastOnce()).setParameters(parameters.capture(), anySet());
        assertEquals("namelink", parameters.getValue().get("SortBy"));
        assertEquals(0, parameters.getValue().get("ProxyFlag"));
        assertSame(organization, parameters.getValue().get("Domain"));
        assertSame(lead, parameters.getValue().get("LocaleInformation"));

        // A rejected query yields an empty list rather than an exception.
        when(queryMgr.executeObjectsQuery(any(), any())).thenThrow(new QueryRejectedException("busy"));
        assertEquals(Collections.emptyList(), channels.getChannelBOs());
    }

    @Test
    void newChannelGetsItsNamesTheSiteAndTheUnitFileStructure(@TempDir Path share)
    {
        // Points the share directory at a temporary folder, so created directories can be checked
        // and are removed with it.
        FileUtils.setSiteShareDirectory(share.toString());
        Domain unit = mock(Domain.class);
        when(unit.getSite()).thenReturn(site);
        when(unit.getDomainName()).thenReturn("Shop-unit");
        Repository created = channel("shop-uuid", "Shop", unit);
        // Creation goes through the catalog manager with type code 22 and the given ID.
        when(catalogMgr.createRepository(organization, 22, "shop")).thenReturn(created);

        // Display name and short description are expected to be set in the lead locale.
        ChannelBO channel = channels.createChannelBO("shop", "Shop", "Our shop", null);

        assertEquals("shop-uuid", channel.getID());
        verify(created).setDisplayName("Shop", lead);
        verify(created).setShortDescription("Our shop", lead);
        // The new unit domain is attached to the organization's site.
        verify(unit).setSite(site);
        Path units = share.resolve("inSPIRED-Site/units/Shop-unit");
        // With no active version set, the static folder sits under version 1
        // (<site>/1/units/<unit>/static), while the impex folders go under
        // <site>/units/<unit>/impex without a version.
        assertTrue(Files.isDirectory(share.resolve("inSPIRED-Site/1/units/Shop-unit/static")));
        for (String folder : Arrays.asList("archive", "config", "export", "loader/dat", "loader/del", "loader/log",
                        "loader/script", "log", "script", "src", "temp"))
        {
            assertTrue(Files.isDirectory(units.resolve("impex").resolve(folder)), folder);
        }

        // With active version 3, the static folder goes to <site>/3/units/<unit>/static; the
        // one-argument createChannelBO also builds the layout.
        FileUtils.setActiveVersion("inSPIRED-Site", "3");
        when(catalogMgr.createRepository(organization, 22, "outlet")).thenReturn(created);
        channels.createChannelBO("outlet");
        assertTrue(Files.isDirectory(share.resolve("inSPIRED-Site/3/units/Shop-unit/static")));

        // Without a lead locale, creation fails with IllegalStateException.
        when(localeMgr.getLeadLocale()).thenReturn(null);
        assertThrows(IllegalStateException.class, () -> channels.createChannelBO("shop", "Shop", "Our shop", null));
    }
}
