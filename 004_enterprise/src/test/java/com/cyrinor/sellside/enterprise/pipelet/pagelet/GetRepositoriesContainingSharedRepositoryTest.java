/*
 * Checks that GetRepositoriesContainingSharedRepository turns the sharing targets of a shared
 * repository into the repositories at or below a given sharing repository, deepest first. The
 * mocks form one ownership tree. Repositories point to their owning domains, orgMgr maps
 * organization domains to organizations that point to their owners, and catalogMgr maps each
 * repository domain back to its repository. setUp registers the three managers with NamingMgr and
 * then injects the pipelet, and clearHost removes them again.
 */
package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Organization structure: enterprise E owns channels A and B; partner P lives in channel A and owns the master content
 * repository PM; the enterprise's master content repository EM is shared into A, B, PM and a foreign domain.
 */
class GetRepositoriesContainingSharedRepositoryTest
{
    /**
     * catalogMgr must stay declared above the repository fields. Their initializers call
     * repository(), which stubs catalogMgr, and field initializers run in textual order, so moving
     * it down would leave it null when they run.
     */
    private final MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);

    private final OrganizationStructureMgr orgMgr = mock(OrganizationStructureMgr.class);

    private final ContentSharingProvider sharingProvider = mock(ContentSharingProvider.class);

    private final Domain root = domain("root");

    private final Domain enterprise = domain("E");

    private final Domain partner = domain("P");

    private final Repository enterpriseMaster = repository("EM", 21, enterprise);

    private final Repository channelA = repository("A", 52, enterprise);

    private final Repository channelB = repository("B", 52, enterprise);

    private final Repository partnerMaster = repository("PM", 21, partner);

    private GetRepositoriesContainingSharedRepository pipelet = new GetRepositoriesContainingSharedRepository();

    @BeforeEach
    void setUpStructure()
    {
        // This builds the chain PM -> P -> repository domain of A -> E -> root, which puts PM one
        // level deeper than A and B.
        organization(enterprise, root);
        organization(partner, channelA.getRepositoryDomain());
        Domain foreign = domain("foreign");
        // The receivers are listed out of the expected order, with B before PM and A. A foreign
        // domain is added that has no repository stubbed in catalogMgr. The assertions therefore
        // show that the pipelet orders the targets itself and that foreign never reaches the
        // result.
        List<Domain> receivers = Arrays.asList(channelB.getRepositoryDomain(), foreign, partnerMaster.getRepositoryDomain(),
                        channelA.getRepositoryDomain());
        Domain shared = enterpriseMaster.getRepositoryDomain();
        when(sharingProvider.getSharingTargetDomains(shared)).thenReturn(receivers);
        NamingMgr.register(MVCatalogMgr.class, catalogMgr);
        NamingMgr.register(OrganizationStructureMgr.class, orgMgr);
        NamingMgr.register(ContentSharingProvider.class, sharingProvider);
        NamingMgr.injectMembers(pipelet);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static Domain domain(String name)
    {
        Domain domain = mock(Domain.class);
        when(domain.getDomainName()).thenReturn(name);
        return domain;
    }

    private Repository repository(String name, int typeCode, Domain owner)
    {
        Repository repository = mock(Repository.class);
        Domain repositoryDomain = domain(name);
        when(repository.getTypeCode()).thenReturn(typeCode);
        when(repository.getOwningDomain()).thenReturn(owner);
        when(repository.getRepositoryDomain()).thenReturn(repositoryDomain);
        when(catalogMgr.getRepositoryByRepositoryDomain(repositoryDomain)).thenReturn(repository);
        return repository;
    }

    private void organization(Domain organizationDomain, Domain owner)
    {
        Organization organization = mock(Organization.class);
        when(organization.getOwningDomain()).thenReturn(owner);
        when(orgMgr.getOrganizationByOrganizationDomain(organizationDomain)).thenReturn(organization);
    }

    /**
     * Every run shares EM and only the sharing repository varies. The output is copied into an
     * ArrayList because List.equals only matches another List, and the output is only typed as a
     * Collection.
     */
    private Collection<Repository> repositories(Repository sharingRepository) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("SharedRepository", enterpriseMaster);
        dict.put("SharingRepository", sharingRepository);
        assertEquals(1, pipelet.execute(dict));
        return new ArrayList<>(dict.<Collection<Repository>>get("Repositories"));
    }

    @Test
    void receiversBelowTheSharingRepositoryComeDeepestFirst() throws Exception
    {
        // From EM, all three receivers below it come back with PM first, and A precedes B although
        // the provider lists B first. From A, B drops out because it is not below A, while A
        // itself is kept. From PM, only PM remains.
        assertEquals(Arrays.asList(partnerMaster, channelA, channelB), repositories(enterpriseMaster));
        assertEquals(Arrays.asList(partnerMaster, channelA), repositories(channelA));
        assertEquals(Arrays.asList(partnerMaster), repositories(partnerMaster));
    }

    @Test
    void missingSharingRepositoryFails() throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("SharedRepository", enterpriseMaster);
        assertThrows(NoSuchElementException.class, () -> pipelet.execute(dict));
    }
}
