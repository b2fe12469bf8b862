/*
 * Checks ContentSharingProviderImpl as bound by SldMcmNamingModule, with a mocked MVCatalogMgr
 * registered in NamingMgr before the module is installed. The sharing path of a repository domain
 * starts with that domain and goes on with the repository domains of its sharing proxies, ordered
 * by their Position value. A domain without a repository fails with a message naming it. The
 * content repository lookup uses an application's ContentRepository relation, falls back to
 * DefaultRepository and caches per application. The management application comes from the
 * ContentManagementApplication relation, and sharing targets are the owning domains of proxy
 * repositories found through the RepositoryPO factory.
 */
package com.cyrinor.sellside.mcm.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.ApplicationDomainRelationPO;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPO;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPOFactory;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.sellside.mcm.internal.modules.SldMcmNamingModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ContentSharingProviderImplTest
{
    private final MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);

    private ContentSharingProvider provider;

    @BeforeEach
    void loadCartridgeModule()
    {
        // The mock catalog manager is in place before the module is installed and the provider
        // fetched.
        NamingMgr.register(MVCatalogMgr.class, catalogMgr);
        NamingMgr.install(new SldMcmNamingModule());
        provider = NamingMgr.getProvider(ContentSharingProvider.class);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        // One test sets a current AppContext; resetting it keeps the next test from seeing it.
        AppContextUtil.setCurrentAppContext(null);
    }

    private static Domain domain(String name)
    {
        Domain domain = mock(Domain.class);
        when(domain.getDomainName()).thenReturn(name);
        // The UUID is the name plus -uuid, so the content domain's UUID is content-uuid, the key
        // the factory stub in the last test answers for.
        when(domain.getUUID()).thenReturn(name + "-uuid");
        return domain;
    }

    private static Repository proxy(Domain owningDomain, Domain repositoryDomain, Integer position)
    {
        Repository repository = mock(Repository.class);
        when(repository.isProxy()).thenReturn(true);
        // Each stubbed proxy carries the sharing-proxy type code and reports isProxy, which a bare
        // Repository mock does not.
        when(repository.getTypeCode()).thenReturn(ContentSharingProviderImpl.CONTENT_SHARING_PROXY_TYPECODE);
        when(repository.getOwningDomain()).thenReturn(owningDomain);
        when(repository.getRepositoryDomain()).thenReturn(repositoryDomain);
        when(repository.getInteger("Position")).thenReturn(position);
        return repository;
    }

    @Test
    void moduleBindsOneProviderWhoseSharingPathFollowsProxyPositions()
    {
        assertInstanceOf(ContentSharingProviderImpl.class, provider);
        // A second lookup returns the same instance, so the module binds one provider.
        assertSame(provider, NamingMgr.getProvider(ContentSharingProvider.class));

        Domain content = domain("content");
        Domain second = domain("second");
        Domain first = domain("first");
        // A non-null repository for content marks it as a repository domain; the site domain in a
        // later test has none and fails.
        when(catalogMgr.getRepositoryByRepositoryDomain(content)).thenReturn(mock(Repository.class));
        // The proxies are listed with position 2 before position 1, yet the path expects first (1)
        // ahead of second (2), after content itself.
        List<Repository> proxies = Arrays.asList(proxy(domain("b"), second, 2), proxy(domain("a"), first, 1));
        // The stub answers only this exact call, so the provider must ask with these arguments.
        when(catalogMgr.getRepositories(content, 27, true)).thenReturn(proxies.iterator());

        List<Domain> path = new ArrayList<>();
        provider.getSharingPath(content).forEach(path::add);

        assertEquals(Arrays.asList(content, first, second), path);
    }

    @Test
    void sharingPathKeepsProxiesWithTheSamePosition()
    {
        Domain content = domain("content");
        Domain second = domain("second");
        Domain first = domain("first");
        when(catalogMgr.getRepositoryByRepositoryDomain(content)).thenReturn(mock(Repository.class));
        // Both proxies have position 1. Both domains are expected in the path, first before
        // second, which is the reverse of the iterator order.
        List<Repository> proxies = Arrays.asList(proxy(domain("b"), second, 1), proxy(domain("a"), first, 1));
        when(catalogMgr.getRepositories(content, 27, true)).thenReturn(proxies.iterator());

        List<Domain> path = new ArrayList<>();
        provider.getSharingPath(content).forEach(path::add);

        assertEquals(Arrays.asList(content, first, second), path);
    }

    @Test
    void sharingPathOfNonRepositoryDomainFails()
    {
        Domain site = domain("site");

        RuntimeException e = assertThrows(RuntimeException.class, () -> provider.getSharingPath(site));
        // The message quotes the domain name taken from getDomainName.
        assertEquals("The domain 'site' is not a repository domain!", e.getMessage());
    }

    @Test
    void contentRepositoryFallsBackToDefaultRepositoryAndIsCached()
    {
        Domain contentRepository = domain("content");
        Domain defaultRepository = domain("default");
        Application managed = mock(Application.class);
        when(managed.getRelatedDomain("ContentRepository")).thenReturn(contentRepository);
        Application plain = mock(Application.class);
        // plain has only the DefaultRepository relation, so its result tests the fallback.
        when(plain.getRelatedDomain("DefaultRepository")).thenReturn(defaultRepository);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("Application")).thenReturn(managed);
        AppContextUtil.setCurrentAppContext(appContext);

        assertSame(contentRepository, provider.getContentRepositoryDomainByCurrentApplication());
        assertSame(contentRepository, provider.getContentRepositoryDomainByApplication(managed));
        assertSame(defaultRepository, provider.getContentRepositoryDomainByApplication(plain));
        // There are two lookups for managed, one through the current application and one direct,
        // yet the relation is read once, so the result is cached.
        verify(managed, times(1)).getRelatedDomain("ContentRepository");
        // An application with neither relation yields null.
        assertNull(provider.getContentRepositoryDomainByApplication(mock(Application.class)));
    }

    @Test
    void managementApplicationIsTheContentManagementRelation()
    {
        Application management = mock(Application.class);
        ApplicationDomainRelationPO other = mock(ApplicationDomainRelationPO.class);
        // A relation with another name sits before the matching one and is expected to be skipped.
        when(other.getName()).thenReturn("ContentRepository");
        ApplicationDomainRelationPO relation = mock(ApplicationDomainRelationPO.class);
        when(relation.getName()).thenReturn("ContentManagementApplication");
        when(relation.getApplicationPO()).thenReturn(management);
        DomainPO content = mock(DomainPO.class);
        when(content.createApplicationDomainRelationsPOIterator()).thenReturn(Arrays.asList(other, relation).iterator());
        DomainPO unmanaged = mock(DomainPO.class);
        when(unmanaged.createApplicationDomainRelationsPOIterator()).thenReturn(Collections.singletonList(other).iterator());

        assertSame(management, provider.getManagementApplicationByContentRepositoryDomain(content));
        assertNull(provider.getManagementApplicationByContentRepositoryDomain(unmanaged));
    }

    @Test
    void sharingTargetsAreTheOwnersOfResolvableSharingProxies()
    {
        Domain b = domain("b");
        Domain a = domain("a");
        Domain c = domain("c");
        Repository notProxy = mock(Repository.class);
        RepositoryPOFactory factory = mock(RepositoryPOFactory.class);
        // Input order is b (1), a repository that is not a proxy, a (1), a proxy without owner
        // (3), c (2). The non-proxy and the owner-less proxy are expected to drop out.
        List<Repository> repositories = Arrays.asList(proxy(b, null, 1), notProxy, proxy(a, null, 1), proxy(null, null, 3),
                        proxy(c, null, 2));
        when(factory.getObjectsByRepositoryDomainID("content-uuid")).thenReturn(repositories);
        NamingMgr.registerFactory(RepositoryPO.class, factory);
        Domain content = domain("content");

        // The plain list keeps the input order b, a, c. The sorted list expects c with position 2
        // first, then a and b with position 1, a before b.
        assertEquals(Arrays.asList(b, a, c), provider.getSharingTargetDomains(content));
        assertEquals(Arrays.asList(c, a, b), provider.getSharingTargetDomainsSorted(content));
    }
}
