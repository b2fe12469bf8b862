package com.cyrinor.sellside.mcm.internal;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.ApplicationDomainRelationPO;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPO;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPOFactory;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.inject.Inject;

/**
 * Implementation of {@link ContentSharingProvider}.
 */
public class ContentSharingProviderImpl implements ContentSharingProvider
{
    /**
     * Application domain relation name between the management application and the managed
     * content repository.
     */
    public static final String APPLICATION_DOMAIN_RELATION_CONTENT_MANAGEMENT_APPLICATION = "ContentManagementApplication";

    /**
     * Name of the content repository application domain relation which relates an application
     * with its managed content repository.
     */
    public static final String APPLICATION_DOMAIN_RELATION_CONTENT_REPOSITORY = "ContentRepository";

    /**
     * Name of the proxy repository integer attribute specifying the proxy position in the overall chain of
     * proxy repositories.
     */
    public static final String PROXY_REPOSITORY_POSITION_ATTRIBUTE = "Position";

    /** Typecode for content sharing proxy. */
    public final static int CONTENT_SHARING_PROXY_TYPECODE = 27;

    /**
     * Implementation of a repository domain fallback chain.
     */
    public static class DomainFallbackChain extends ContentSharingProvider.Path
    {

    }

    /**
     * Repository domain comparator (implemented as simple O(n) position search) for comparing
     * repository domains based on the organizational structure.
     * <p>This comparator essentially checks their position in the list given. Therefore, the given list contains the domains
     * in a preferred order (in the case of domain fall back chain those domains have sharing priority). Those domains the can be
     * found earlier are higher priority domains (and will be shared first). Those appearing later in the list, those domains will be shared later.</p>
     * <p>{@code DomainCmp} has an assumption that the organizational structure is reflected in the given list order.
     */
    private static final class DomainCmp implements Comparator<Domain>
    {
        /**
         * Simple domain list.
         */
        private List<Domain> list;

        /**
         * @param list The list which is search for its position by the compare method.
         */
        private DomainCmp(List<Domain> list)
        {
            super();
            this.list = list;
        }

        /*
         * (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(Domain o1, Domain o2)
        {
            // Positions come from the list handed in, so the resulting order is exactly that
            // list's order. A domain missing from the list gets index -1 and sorts ahead of every
            // listed domain; two missing domains compare as equal, and a TreeSet keeps only one of
            // them.
            int index1 = list.indexOf(o1);

            if (index1 == -1)
            {
                Logger.info(this, "Content repository domain '{}' not in organization hierachy.", o1.getDomainName());

            }

            int index2 = list.indexOf(o2);

            if (index2 == -1)
            {
                Logger.info(this, "Content repository domain '{}' not in organization hierachy.", o2.getDomainName());
            }

            return index1 - index2;
        }
    }

    /**
     * Repository ordering.
     */
    private static class ProxyRepositoryOrdering implements Comparator<Repository>
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public int compare(Repository o1, Repository o2)
        {
            // Ascending by position; a repository without the attribute counts as position 0 and
            // ties with any repository explicitly set to 0.
            return getPosition(o1) - getPosition(o2);
        }

        /**
         * Get a position from a repository.
         *
         * @param r The proxy repository supplying the ordering number attribute. Its attribute name is {@link ContentSharingProviderImpl#PROXY_REPOSITORY_POSITION_ATTRIBUTE}.
         * @return Positioin number; if no attribute presence is detected, position "0" is returned from the method. This method never returns "null".
         */
        private int getPosition(Repository r)
        {
            Integer p = r.getInteger(PROXY_REPOSITORY_POSITION_ATTRIBUTE);
            if (p == null)
            {
                Logger.warn(this, "Content sharing proxy repository '{}' in domain '{}' has no attribute '{}' that defines the sharing priority order.",
                                r.getId(),
                                r.getOwningDomain().getDomainName(),
                                PROXY_REPOSITORY_POSITION_ATTRIBUTE);
                return 0;
            }
            return p;
        }
    }

    /**
     * Provides caching of repository domains to applications relation.
     */
    private Map<Application, Domain> repositoryDomainsCache = new LinkedHashMap<Application, Domain>(101, 0.75F, true) {

        /**
         * Serial version UID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * {@inheritDoc}
         */
        @Override
        protected boolean removeEldestEntry(Map.Entry<Application, Domain> eldest)
        {
            // The third constructor argument makes the map access-ordered, so with this check it
            // holds at most 1000 applications and drops the least recently read one first. Because
            // access order lets even get() reorder entries, reads as well as writes must hold the
            // map's lock.
            return size() > 1000;
        }

    };

    /**
     * The MVC repository manager.
     */
    private final MVCatalogMgr catalogMgr;

    @Inject
    public ContentSharingProviderImpl(final MVCatalogMgr catalogMgr)
    {
        super();
        this.catalogMgr = catalogMgr;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider#getSharingPath(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public Path getSharingPath(Domain domain)
    {
        ContentSharingProvider.Path ret = null;

        // A domain that is not a repository domain surfaces as the RuntimeException thrown by
        // computeChain, not through the handlers below.
        try
        {
            // get all shared domains
            Map<Domain, Repository> map = computeChain(domain);

            // order the domains correctly, based on the organizational structure
            SortedSet<Domain> set = new TreeSet<Domain>(new DomainCmp(new ArrayList<Domain>(map.keySet())));

            // build the ordered set
            set.addAll(map.keySet());

            // create path a of shared domains.
            ret = ContentSharingProvider.Path.getInstance(DomainFallbackChain.class, set);
        }
        catch (InstantiationException e)
        {
            // Reflective failures from Path.getInstance are rethrown unchecked, so callers never
            // receive a null path.
            throw new RuntimeException("Cannot create path of shared domains.", e);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException("Cannot create path of shared domains.", e);
        }
        catch (InvocationTargetException e)
        {
            throw new RuntimeException("Cannot create path of shared domains.", e);
        }

        // check if the instance of domain fall back chain is not null
        if (ret == null)
        {
            throw new RuntimeException("Cannot create path of shared domains.");
        }

        return ret;
    }

    /**
     * Computes the content fallback chain for the given repository domain.
     *
     * @param contentRepositoryDomain The domain providing the content.
     * @return A composed map of sharable domains.
     */
    private LinkedHashMap<Domain, Repository> computeChain(Domain contentRepositoryDomain)
    {
        Repository repository = this.catalogMgr.getRepositoryByRepositoryDomain(contentRepositoryDomain);

        if (repository == null)
        {
            throw new RuntimeException("The domain '" + contentRepositoryDomain.getDomainName() + "' is not a repository domain!");
        }

        LinkedHashMap<Domain, Repository> fallbackChain = new LinkedHashMap<Domain, Repository>();
        fallbackChain.put(contentRepositoryDomain, repository);

        for (Repository r : getProxyRepositories(contentRepositoryDomain))
        {
            // A proxy whose repository domain is already a key replaces that entry's repository
            // but keeps the key's earlier place in the order.
            fallbackChain.put(r.getRepositoryDomain(), r);
        }

        return fallbackChain;
    }

    /**
     * Get the ordered list of proxy repositories. The order is defined by the attribute named by
     * the constant {@link #PROXY_REPOSITORY_POSITION_ATTRIBUTE}.
     *
     * @param contentRepositoryDomain The domain providing the content management contexts.
     * @return A set of proxy repositories, sorted by the priority of proxy repositories.
     */
    private SortedSet<Repository> getProxyRepositories(Domain contentRepositoryDomain)
    {
        // Ties in position are broken by repository domain name, so the order is the same on every
        // call. Two proxies with equal position and equal domain name compare equal, and only the
        // first one added is kept.
        SortedSet<Repository> r = new TreeSet<Repository>(new ProxyRepositoryOrdering().thenComparing(p -> p.getRepositoryDomain().getDomainName()));
        Iterator<Repository> i = this.catalogMgr.getRepositories(contentRepositoryDomain, CONTENT_SHARING_PROXY_TYPECODE, true);
        while (i.hasNext())
        {
            r.add(i.next());
        }
        return r;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider#getContentRepositoryDomainByCurrentApplication()
     */
    @Override
    public Domain getContentRepositoryDomainByCurrentApplication()
    {
        // Relies on the current application context holding an Application under the variable name
        // "Application"; any other type there fails the cast.
        return getContentRepositoryDomainByApplication((Application) AppContextUtil.getCurrentAppContext().getVariable("Application"));
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider#getContentRepositoryDomainByApplication(com.cyrinor.beehive.core.capi.domain.Application)
     */
    @Override
    public Domain getContentRepositoryDomainByApplication(Application application)
    {
        Domain result = null;

        // Lookup and store take the lock separately and the relation lookup runs unlocked, so two
        // threads can both miss and both resolve; the later put overwrites the earlier one.
        synchronized (repositoryDomainsCache)
        {
            // the cache provides the repository domain, the same as the relation
            result = repositoryDomainsCache.get(application);

            if (result != null)
            {
                return result;
            }
        }

        // get the related content repository domain
        result = application.getRelatedDomain(APPLICATION_DOMAIN_RELATION_CONTENT_REPOSITORY);

        // fall back to domain relation "DefaultRepository" if "ContentRepository" can not be found
        if (result == null)
        {
            // Only consulted when "ContentRepository" yields nothing; the cache does not record
            // which of the two relations supplied the domain.
            result = application.getRelatedDomain("DefaultRepository");

        }

        // A null result is not cached, so an application with neither relation is looked up again
        // on every call.
        if (result != null)
        {
            synchronized (repositoryDomainsCache)
            {
                repositoryDomainsCache.put(application, result);
            }
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider#getManagementApplicationByContentRepositoryDomain(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public Application getManagementApplicationByContentRepositoryDomain(Domain contentRepositoryDomain)
    {
        // The cast requires the DomainPO implementation; any other Domain fails with
        // ClassCastException.
        Iterator<ApplicationDomainRelationPO> i = ((DomainPO)contentRepositoryDomain).createApplicationDomainRelationsPOIterator();

        // Both branches return the first matching relation in iterator order; the debug branch
        // scans the whole iterator only so that several matches can be logged.
        if (Logger.isDebugEnabled(this))
        {
            List<Application> a = new java.util.ArrayList<Application>();
            while (i.hasNext())
            {
                ApplicationDomainRelationPO r = i.next();
                if (APPLICATION_DOMAIN_RELATION_CONTENT_MANAGEMENT_APPLICATION.equals(r.getName()))
                {
                    a.add(r.getApplicationPO());
                }
            }

            if (a.isEmpty())
            {
                return null;
            }
            if (a.size() > 1)
            {
                Logger.debug(this, "Found multiple management application for content repository '{}' returning the first; Applications are: {}.", contentRepositoryDomain.getDomainName(), a);
            }

            return a.get(0);
        }
        else
        {
            while (i.hasNext())
            {
                ApplicationDomainRelationPO r = i.next();
                if (APPLICATION_DOMAIN_RELATION_CONTENT_MANAGEMENT_APPLICATION.equals(r.getName()))
                {
                    return r.getApplicationPO();
                }
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider#getSharingTargetDomains(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public Collection<Domain> getSharingTargetDomains(final Domain contentRepositoryDomain)
    {
        // Only content sharing proxies with a resolvable owning domain count. The result keeps the
        // factory's order and is not deduplicated, so a domain owning two such proxies appears
        // twice. Note that this returns owning domains, whereas the sharing path uses repository
        // domains.
        RepositoryPOFactory factory = (RepositoryPOFactory) NamingMgr.getInstance().lookupFactory(RepositoryPO.class);
        Collection<Repository> repositories = factory.getObjectsByRepositoryDomainID(contentRepositoryDomain.getUUID());
        Collection<Domain> result = new ArrayList<>(repositories.size());
        for (Repository repository : repositories)
        {
            if (repository.isProxy() && repository.getTypeCode() == CONTENT_SHARING_PROXY_TYPECODE) // check if it's proxy indeed: should always be true
            {
                Domain d = (Domain) repository.getOwningDomain();
                if (d != null) // some sort of consistency check: only take into account resolvable proxies
                {
                    result.add(d);
                }
            }
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider#getSharingTargetDomainsSorted(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public Collection<Domain> getSharingTargetDomainsSorted(Domain contentRepositoryDomain)
    {
        RepositoryPOFactory factory = (RepositoryPOFactory) NamingMgr.getInstance().lookupFactory(RepositoryPO.class);
        Collection<Repository> repositories = factory.getObjectsByRepositoryDomainID(contentRepositoryDomain.getUUID());

        // Tie-breaker by owning domain name; it throws for non-proxies and dereferences the owning
        // domain, which is why both filters below run before any element reaches the set.
        Comparator<Repository> secondaryComparator = new Comparator<Repository>() {

            @Override
            public int compare(Repository o1, Repository o2) {
                if (o1.isProxy() && o2.isProxy()) {
                    String t1 = o1.getOwningDomain().getDomainName();
                    String t2 = o2.getOwningDomain().getDomainName();
                    return t1.compareTo(t2);
                }
                throw new IllegalArgumentException("This comparator can only be used for proxy repositories.");
            }
        };

        // Highest position first, then owning domain name ascending. Example: positions 1, 3, 3 on
        // domains B, C, A give A, C, B. Proxies equal in both position and owning domain name
        // collapse into one entry, unlike in getSharingTargetDomains.
        TreeSet<Repository> result = new TreeSet<>(new ProxyRepositoryOrdering().reversed().thenComparing(secondaryComparator));

        repositories.stream().
            filter(repo -> repo.isProxy() && repo.getTypeCode() == CONTENT_SHARING_PROXY_TYPECODE).
            filter(repo -> repo.getOwningDomain() != null).
            forEach(repo -> result.add(repo));

        return result.stream().
            map(repo -> repo.getOwningDomain()).
            collect(Collectors.toList());
    }

}
