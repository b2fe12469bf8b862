/*
 * Checks the promotion and rebate extensions of a channel as ExtensionHost builds them from their
 * registered factories. Setup registers the catalog and application managers with NamingMgr. It
 * also registers a repository factory that yields one shared RepositoryBORepository for the host's
 * context. Each channel then finds its promotion or rebate repository as an extension of the
 * RepositoryBO whose ID is the channel repository's domain ID. A missing extension raises
 * MissingExtensionException.
 */
package com.cyrinor.sellside.enterprise.internal.promotion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.promotion.capi.PromotionBORepository;
import com.cyrinor.component.promotion.capi.RebateBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.enterprise.ExtensionHost;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.promotion.ChannelBOPromotionExtension;
import com.cyrinor.sellside.enterprise.capi.promotion.ChannelBORebateExtension;
import com.cyrinor.sellside.enterprise.internal.channel.ChannelBOFactoryImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The promotion and the rebate extension of a channel, as the host makes them with their factories.
 */
class ChannelBOPromotionExtensionFactoryTest
{
    /**
     * Each extension interface is registered with its own factory under an ID. The tests later get
     * extensions from a channel by interface.
     */
    private final ExtensionHost host = new ExtensionHost()
                    .register("Promotion", ChannelBOPromotionExtension.class, new ChannelBOPromotionExtensionFactory())
                    .register("Rebate", ChannelBORebateExtension.class, new ChannelBORebateExtensionFactory());

    /**
     * One RepositoryBORepository serves every channel in a test, and each call of channel() adds
     * the answers for one more domain ID to it.
     */
    private final RepositoryBORepository repositories = mock(RepositoryBORepository.class);

    @BeforeEach
    void startHost()
    {
        NamingMgr.register(MVCatalogMgr.class, mock(MVCatalogMgr.class));
        NamingMgr.register(ApplicationMgr.class, mock(ApplicationMgr.class));
        @SuppressWarnings("unchecked")
        BusinessObjectRepositoryFactory<RepositoryBORepository> factory = mock(BusinessObjectRepositoryFactory.class);
        when(factory.getRepositoryType()).thenReturn(RepositoryBORepository.class);
        // The factory hands out the shared repository only for the host's own context, which is
        // the same context later passed to ChannelBOFactoryImpl.
        when(factory.createRepository(host.context)).thenReturn(repositories);
        host.addRepositoryFactory(factory);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private ChannelBO channel(String domainID, PromotionBORepository promotions, RebateBORepository rebates)
    {
        RepositoryBO owned = mock(RepositoryBO.class);
        when(owned.getID()).thenReturn(domainID);
        when(owned.getExtension(PromotionBORepository.class)).thenReturn(promotions);
        when(owned.getExtension(RebateBORepository.class)).thenReturn(rebates);
        // Both lookup methods return the same RepositoryBO, so the test holds whichever of the two
        // the extensions use.
        when(repositories.getRepositoryBOByID(domainID)).thenReturn(owned);
        when(repositories.getRepositoryByID(domainID)).thenReturn(owned);
        Repository repository = mock(Repository.class);
        when(repository.getDomainID()).thenReturn(domainID);
        // The channel comes from ChannelBOFactoryImpl, given the repository, null and the host
        // context, and getExtension is then called on it.
        return new ChannelBOFactoryImpl().get(repository, null, host.context);
    }

    @Test
    void promotionsAndRebatesAreTheRepositoriesOfTheChannelsOwnRepository()
    {
        PromotionBORepository shopPromotions = mock(PromotionBORepository.class);
        RebateBORepository shopRebates = mock(RebateBORepository.class);
        PromotionBORepository outletPromotions = mock(PromotionBORepository.class);
        ChannelBO shop = channel("shop-domain", shopPromotions, shopRebates);

        assertEquals("Promotion", shop.getExtension(ChannelBOPromotionExtension.class).getExtensionID());
        assertSame(shopPromotions, shop.getExtension(ChannelBOPromotionExtension.class).getPromotionBORepository());
        assertSame(shopRebates, shop.getExtension(ChannelBORebateExtension.class).getRebateBORepository());
        // A second channel on outlet-domain adds its own answers to the shared repository, and its
        // promotions stay apart from the shop's.
        assertSame(outletPromotions, channel("outlet-domain", outletPromotions, null)
                        .getExtension(ChannelBOPromotionExtension.class).getPromotionBORepository());
    }

    @Test
    void missingRepositoryFails()
    {
        ChannelBO empty = channel("empty-domain", null, null);
        MissingExtensionException e = assertThrows(MissingExtensionException.class,
                        () -> empty.getExtension(ChannelBOPromotionExtension.class).getPromotionBORepository());
        // With no promotion extension on the RepositoryBO, the message names the repository class
        // and the domain ID used as the repository ID.
        assertEquals("Repository " + PromotionBORepository.class + " not found for id: empty-domain", e.getMessage());
        // The rebate lookup fails the same way, and only the exception type is checked here.
        assertThrows(MissingExtensionException.class,
                        () -> empty.getExtension(ChannelBORebateExtension.class).getRebateBORepository());
    }
}
