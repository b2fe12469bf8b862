/*
 * Tests ContentSharingPreparer, which reads a sharing definition named by its one parameter. For
 * each parent and child repository pair in the definition, it runs
 * ProcessContentRepository-EstablishContentSharing through the management application that belongs
 * to the parent's repository domain. Before each test, the fixture registers mocked domain,
 * catalog and sharing-provider services in NamingMgr, and it clears them afterwards. Only the
 * master repository is known at the start, and other repositories become resolvable only once
 * repository() has registered them. AddContentSharingPreparer is expected to handle the same
 * definition through migrate.
 */
package com.cyrinor.sellside.enterprise.dbinit.preparer.content;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.sellside.enterprise.dbmigrate.preparer.content.AddContentSharingPreparer;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ContentSharingPreparerTest
{
    private final DomainMgr domainMgr = mock(DomainMgr.class);

    private final MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);

    private final ContentSharingProvider sharingProvider = mock(ContentSharingProvider.class);

    private final PipelineExecutor executor = mock(PipelineExecutor.class);

    private final PipelineResult result = mock(PipelineResult.class);

    private Repository master;

    /**
     * Only the master's repository domain leads to a management application. Its executor answers
     * every pipeline call with the shared result mock, which reports no exception until a test
     * stubs hasFinishedWithException.
     */
    @BeforeEach
    void setUpHost()
    {
        master = repository("inSPIRED-Master-Content");
        Application management = mock(Application.class);
        when(management.getPipelineExecutor()).thenReturn(executor);
        when(sharingProvider.getManagementApplicationByContentRepositoryDomain(master.getRepositoryDomain())).thenReturn(management);
        when(executor.executePipeline(anyString(), anyString(), any())).thenReturn(result);
        NamingMgr.register(DomainMgr.class, domainMgr);
        NamingMgr.register(MVCatalogMgr.class, catalogMgr);
        NamingMgr.register("ContentSharingProvider", sharingProvider);
    }

    @AfterEach
    void clearHost()
    {
        // Clearing the registry keeps the services of one test out of the next.
        NamingMgr.clear();
    }

    /**
     * Registers a domain under its name and a repository for that domain, so that both the name
     * lookup in DomainMgr and the domain-to-repository lookup in MVCatalogMgr resolve. Names never
     * passed here stay unknown to both managers.
     */
    private Repository repository(String domainName)
    {
        Domain domain = mock(Domain.class);
        when(domain.getDomainName()).thenReturn(domainName);
        when(domainMgr.getDomainByName(domainName)).thenReturn(domain);
        Repository repository = mock(Repository.class);
        when(repository.getRepositoryDomain()).thenReturn(domain);
        when(catalogMgr.getRepositoryByRepositoryDomain(domain)).thenReturn(repository);
        return repository;
    }

    /**
     * Builds the parameter map expected for one pair. HashMap equality lets verify match the map
     * the preparer passes, whatever its instance.
     */
    private static Map<String, Object> sharing(Repository parent, Repository child)
    {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("Parent", parent);
        parameters.put("Child", child);
        return parameters;
    }

    /**
     * Sets the parameters and requires checkParameters to accept them, so any later false result
     * comes from prepare or migrate and not from the parameter check.
     */
    private static ContentSharingPreparer configured(ContentSharingPreparer preparer, String... parameters)
    {
        preparer.setParameters(parameters);
        assertTrue(preparer.checkParameters());
        return preparer;
    }

    @Test
    void everyConfiguredPairIsSharedByTheContentManagementApplication()
    {
        Repository channel = repository("inSPIRED-Channel-Content");
        Repository partner = repository("inSPIRED-Partner-Content");

        // With the channel and the partner both registered, the definition resolves fully and one
        // pipeline call per pair is expected.
        assertTrue(configured(new ContentSharingPreparer(), "dbinit/content-sharing").prepare());
        verify(executor).executePipeline("ProcessContentRepository", "EstablishContentSharing", sharing(master, channel));
        verify(executor).executePipeline("ProcessContentRepository", "EstablishContentSharing", sharing(master, partner));

        assertTrue(configured(new AddContentSharingPreparer(), "dbinit/content-sharing").migrate());
    }

    @Test
    void brokenDefinitionsOrPipelineFailuresStopThePreparer()
    {
        ContentSharingPreparer preparer = new ContentSharingPreparer();
        // Giving no parameter at all is rejected as early as checkParameters.
        preparer.setParameters();
        assertFalse(preparer.checkParameters());
        // A missing definition, an incomplete one, and one whose targets are not registered in
        // this test each make prepare return false before any pipeline runs.
        assertFalse(configured(new ContentSharingPreparer(), "dbinit/missing").prepare());
        assertFalse(configured(new ContentSharingPreparer(), "dbinit/content-sharing-incomplete").prepare());
        assertFalse(configured(new ContentSharingPreparer(), "dbinit/content-sharing").prepare(), "unknown target domain");
        verify(executor, never()).executePipeline(anyString(), anyString(), any());

        repository("inSPIRED-Channel-Content");
        // Every pipeline result now reports an exception, and prepare is expected to turn that
        // into false.
        when(result.hasFinishedWithException()).thenReturn(true);
        assertFalse(configured(new ContentSharingPreparer(), "dbinit/content-sharing").prepare());
    }
}
