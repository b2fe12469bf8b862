/*
 * Builds a mocked tree of organizations and repositories and wires the organization, catalog and
 * channel application managers to answer from it, so preparer tests can register them in
 * NamingMgr. Each organization() and repository() call files its mock in a map keyed by the owning
 * domain, and the manager stubs read those maps on every call. Lookups by owner therefore see
 * every child created before the lookup. The field initializers run in declaration order, and that
 * order matters: enterprise needs the operations domain, and every repository reads the enterprise
 * domain as its owner.
 */
package com.cyrinor.sellside.enterprise.dbmigrate.preparer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.organization.capi.channel.ApplicationMgr;
import com.cyrinor.component.organization.capi.channel.ChannelType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's organization structure for the preparer tests: Operations owns the enterprise "inSPIRED" (20), which owns
 * its master repository (21), a channel proxy and the sales channels B2C and B2B (52); each channel holds an anonymous
 * organization (50), B2C also a customer (40).
 */
public class OrganizationStructure
{
    public final OrganizationStructureMgr orgMgr = mock(OrganizationStructureMgr.class);

    public final MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);

    public final ApplicationMgr channelAppMgr = mock(ApplicationMgr.class);

    public final Domain site = mock(Domain.class);

    /**
     * Organizations per owning domain. getOrganizations answers from this map, giving an empty
     * iterator for an owner with no children.
     */
    private final Map<Domain, List<Organization>> children = new HashMap<>();

    /**
     * Repositories per owning domain, which getRepositories reads.
     */
    private final Map<Domain, List<Repository>> repositories = new HashMap<>();

    /**
     * Operations is owned by a fresh domain that no other object refers to.
     */
    public final Organization operations = organization("Operations", 10, mock(Domain.class));

    public final Organization enterprise = organization("inSPIRED", 20, operations.getOrganizationDomain());

    /**
     * The repository fields must stay below enterprise, because repository() reads the enterprise
     * domain and would fail while that field is still null.
     */
    public final Repository b2c = repository("inSPIRED-B2C", 52, false);

    public final Repository b2b = repository("inSPIRED-B2B", 52, false);

    public final Organization b2cAnonymous = organization("inSPIRED-B2C-Anonymous", 50, b2c.getRepositoryDomain());

    public final Organization b2cCustomer = organization("inSPIRED-B2C-Customer", 40, b2c.getRepositoryDomain());

    public final Organization b2bAnonymous = organization("inSPIRED-B2B-Anonymous", 50, b2b.getRepositoryDomain());

    public OrganizationStructure()
    {
        // The master and proxy repositories exist only in the maps and in the catalog lookup, not
        // as fields.
        repository("inSPIRED-Master", 21, false);
        repository("inSPIRED-Proxy", 52, true);
        // The site is stubbed only on the enterprise's organization domain.
        when(enterprise.getOrganizationDomain().getSite()).thenReturn(site);
        when(orgMgr.getOrganizationByID("Operations")).thenReturn(operations);
        // Every call builds a new iterator over the current list, so repeated walks all see the
        // same children.
        when(orgMgr.getOrganizations(any(Domain.class))).thenAnswer(i -> children.getOrDefault(i.getArgument(0), new ArrayList<>()).iterator());
        // Only the variant with 0 as its second argument is stubbed.
        when(catalogMgr.getRepositories(any(Domain.class), eq(0))).thenAnswer(
                        i -> repositories.getOrDefault(i.getArgument(0), new ArrayList<>()).iterator());
        // A single channel type is offered, code 52, which is the code of B2C, B2B and the proxy.
        ChannelType sales = mock(ChannelType.class);
        when(sales.getChannelTypeCode()).thenReturn(52);
        when(channelAppMgr.createChannelTypeIterator()).thenAnswer(i -> Arrays.asList(sales).iterator());
    }

    /**
     * Gives the organization its own domain, lets orgMgr find the organization by that domain, and
     * files it under its owner. The ID doubles as the display name.
     */
    private Organization organization(String id, int typeCode, Domain owner)
    {
        Organization organization = mock(Organization.class);
        Domain domain = mock(Domain.class);
        when(organization.getID()).thenReturn(id);
        when(organization.getDisplayName()).thenReturn(id);
        when(organization.getTypeCode()).thenReturn(typeCode);
        when(organization.getOrganizationDomain()).thenReturn(domain);
        when(organization.getOwningDomain()).thenReturn(owner);
        when(orgMgr.getOrganizationByOrganizationDomain(domain)).thenReturn(organization);
        children.computeIfAbsent(owner, d -> new ArrayList<>()).add(organization);
        return organization;
    }

    /**
     * The domain and the repository domain are the same mock, the UUID is the ID followed by
     * "-uuid", and every repository is owned by the enterprise domain.
     */
    private Repository repository(String id, int typeCode, boolean proxy)
    {
        Repository repository = mock(Repository.class);
        Domain domain = mock(Domain.class);
        when(repository.getId()).thenReturn(id);
        when(repository.getUUID()).thenReturn(id + "-uuid");
        when(repository.getTypeCode()).thenReturn(typeCode);
        when(repository.isProxy()).thenReturn(proxy);
        when(repository.getDomain()).thenReturn(domain);
        when(repository.getRepositoryDomain()).thenReturn(domain);
        Domain owner = enterprise.getOrganizationDomain();
        when(repository.getOwningDomain()).thenReturn(owner);
        when(catalogMgr.getRepositoryByRepositoryDomain(domain)).thenReturn(repository);
        repositories.computeIfAbsent(owner, d -> new ArrayList<>()).add(repository);
        return repository;
    }

    /**
     * Puts the three managers into NamingMgr. The caller has to clear the registry afterwards.
     */
    public void register()
    {
        NamingMgr.register(OrganizationStructureMgr.class, orgMgr);
        NamingMgr.register(MVCatalogMgr.class, catalogMgr);
        NamingMgr.register(ApplicationMgr.class, channelAppMgr);
    }
}
