/*
 * Checks the pipelet that reads the "Channel" entry and puts that channel's
 * ServiceConfigurationBORepository into "ServiceConfigurationRepository". Channels are built by
 * ChannelBOFactoryImpl over a catalog Repository with a domain ID. The registered
 * ChannelBOServiceConfigurationExtension goes from that domain ID to a RepositoryBO through the
 * RepositoryBORepository made by the host's factory, then takes its
 * ServiceConfigurationBORepository extension. NamingMgr gets catalog and application managers
 * before each test and is cleared after.
 */
package com.cyrinor.sellside.enterprise.pipelet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.enterprise.ExtensionHost;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.service.ChannelBOServiceConfigurationExtension;
import com.cyrinor.sellside.enterprise.internal.channel.ChannelBOFactoryImpl;
import com.cyrinor.sellside.enterprise.internal.service.ChannelBOServiceConfigurationExtensionFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GetServiceConfigurationRepositoryByChannelTest
{
    /**
     * One host per test instance: its context is shared by the repository factory stub and by
     * every channel built below.
     */
    private final ExtensionHost host = new ExtensionHost().register("ChannelBOServiceConfigurationExtension",
                    ChannelBOServiceConfigurationExtension.class, new ChannelBOServiceConfigurationExtensionFactory());

    private final RepositoryBORepository repositories = mock(RepositoryBORepository.class);

    @BeforeEach
    void startHost()
    {
        // Registered before any channel is built. clearHost empties NamingMgr so the next test
        // starts without them.
        NamingMgr.register(MVCatalogMgr.class, mock(MVCatalogMgr.class));
        NamingMgr.register(ApplicationMgr.class, mock(ApplicationMgr.class));
        @SuppressWarnings("unchecked")
        BusinessObjectRepositoryFactory<RepositoryBORepository> factory = mock(BusinessObjectRepositoryFactory.class);
        when(factory.getRepositoryType()).thenReturn(RepositoryBORepository.class);
        // The factory answers only for host.context, the same context the channels are built with.
        when(factory.createRepository(host.context)).thenReturn(repositories);
        host.addRepositoryFactory(factory);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private ChannelBO channel(String domainID, ServiceConfigurationBORepository services)
    {
        RepositoryBO owned = mock(RepositoryBO.class);
        when(owned.getExtension(ServiceConfigurationBORepository.class)).thenReturn(services);
        // The one repository lookup is stubbed once per domain ID, so both channels in a test
        // resolve to their own RepositoryBO.
        when(repositories.getRepositoryBOByID(domainID)).thenReturn(owned);
        Repository repository = mock(Repository.class);
        // The UUID is the domain ID plus "-channel", so it differs per channel. Only the domain ID
        // leads to the service repository.
        when(repository.getUUID()).thenReturn(domainID + "-channel");
        when(repository.getDomainID()).thenReturn(domainID);
        return new ChannelBOFactoryImpl().get(repository, null, host.context);
    }

    @Test
    void repositoryOfTheChannelIsPutIntoTheDictionary() throws Exception
    {
        ServiceConfigurationBORepository shop = mock(ServiceConfigurationBORepository.class);
        ServiceConfigurationBORepository outlet = mock(ServiceConfigurationBORepository.class);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Channel", channel("outlet-domain", outlet));
        assertEquals(1, new GetServiceConfigurationRepositoryByChannel().execute(dict));
        assertSame(outlet, dict.get("ServiceConfigurationRepository"));
        // Putting a second channel and running again replaces the output entry, so the result
        // follows the current Channel.
        dict.put("Channel", channel("shop-domain", shop));
        new GetServiceConfigurationRepositoryByChannel().execute(dict);
        assertSame(shop, dict.get("ServiceConfigurationRepository"));
    }

    @Test
    void missingChannelFails()
    {
        PipeletExecutionException e = assertThrows(PipeletExecutionException.class,
                        () -> new GetServiceConfigurationRepositoryByChannel().execute(new PipelineDictionaryImpl()));
        // Unlike the NoSuchElementException of other service pipelets, a missing channel gives a
        // PipeletExecutionException whose message names the parameter.
        assertEquals("Mandatory input parameter 'Channel' not available in pipeline dictionary.", e.getMessage());
    }
}
