/*
 * Checks the migration that makes back-office applications the content managers of content
 * repository domains and converts sharing proxies into positioned sharing relations. The test
 * registers every collaborator with NamingMgr and fakes the persistent repositories through a
 * mocked RepositoryPOFactory. One migrate call is then expected to relate the master's back office
 * and the channel's back office and to update the proxy. A second migrate call against the same
 * mocks checks that a failed position pipeline stops the migration.
 */
package com.cyrinor.sellside.enterprise.dbmigrate.preparer.content;

import static com.cyrinor.sellside.enterprise.dbmigrate.preparer.content.CreateApplicationDomainRelationsForEnterprisesAndPartnersTest.domain;
import static com.cyrinor.sellside.enterprise.dbmigrate.preparer.content.CreateApplicationDomainRelationsForEnterprisesAndPartnersTest.relation;
import static com.cyrinor.sellside.enterprise.dbmigrate.preparer.content.CreateApplicationDomainRelationsForEnterprisesAndPartnersTest.repository;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.core.internal.domain.ApplicationDomainRelationPO;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPO;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPOFactory;
import com.cyrinor.sellside.enterprise.dbmigrate.preparer.content.CreateApplicationDomainRelationsForEnterprisesAndPartnersTest.Loaded;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mockito.AdditionalMatchers;

class CreateContentRepositoryApplicationManagementRelationsTest
{
    /**
     * NamingMgr is process-wide state, so registrations and factories from one test would
     * otherwise still be visible to the next.
     */
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * The enterprise's master content (of its back office) is shared into the channel (of the channel's back office,
     * found by its URL id); a master that is managed already is left as it is. The channel's new relation is read back
     * once stored.
     */
    @Test
    void managementRelationsAreCreatedAndSharingProxiesGetTypeAndPosition() throws Exception
    {
        // The migration runs its writes inside a transaction looked up from the registry, and a
        // mock lets that work proceed without a database.
        CreateApplicationDomainRelationsForEnterprisesAndPartnersTest.registerTransaction(mock(Transaction.class));
        MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);
        ApplicationMgr applicationMgr = mock(ApplicationMgr.class);
        RepositoryPOFactory factory = mock(RepositoryPOFactory.class);
        NamingMgr.register(LocaleMgr.class, mock(LocaleMgr.class));
        NamingMgr.register(MVCatalogMgr.class, catalogMgr);
        NamingMgr.register(ApplicationMgr.class, applicationMgr);
        // Registering the mocked factory routes all RepositoryPO lookups by SQL where clause to
        // the stubs below.
        NamingMgr.registerFactory(RepositoryPO.class, factory);
        Domain enterprise = mock(Domain.class);
        Application organizationBackoffice = mock(Application.class);
        Application channelBackoffice = mock(Application.class);
        Application manager = mock(Application.class);
        // The master's DefaultRepository relation points to the organization back office, so that
        // application is the one expected to become the master's content manager.
        DomainPO masterDomain = domain("master", relation("DefaultRepository", organizationBackoffice));
        RepositoryPO master = repository(masterDomain, enterprise);
        // This repository already has a ContentManagementApplication relation, so the migration
        // must leave it alone, as checked by the never() verification of manager.
        RepositoryPO managed = repository(domain("managed", relation("ContentManagementApplication", manager)), enterprise);
        // The stub matches only this exact where clause, so any change to the query text makes the
        // migration see nothing from this stub.
        when(factory.getObjectsBySQLWhere("typecode=21 and proxyflag=0")).thenReturn(new Loaded<>(managed, master));
        DomainPO channelDomain = domain("channel");
        ApplicationDomainRelationPO managedBy = relation("ContentManagementApplication", channelBackoffice);
        // Consecutive answers make the first iteration see no management relation, so the
        // migration adds one, while every later call sees the stored relation when it is read
        // back.
        when(channelDomain.createApplicationDomainRelationsPOIterator()).thenAnswer(i -> Collections.emptyIterator())
                        .thenAnswer(i -> Arrays.asList(managedBy).iterator());
        Repository channel = mock(Repository.class);
        // The channel repository's id doubles as the URL id under which the channel back office is
        // found within the enterprise's site.
        when(channel.getId()).thenReturn("inSPIRED-Channel");
        when(channel.getOwningDomain()).thenReturn(enterprise);
        when(channel.getRepositoryDomain()).thenReturn(channelDomain);
        Domain site = mock(Domain.class);
        when(enterprise.getSite()).thenReturn(site);
        when(applicationMgr.getApplicationByUrlID(site, "inSPIRED-Channel")).thenReturn(channelBackoffice);
        when(catalogMgr.getRepositoryByRepositoryDomain(channelDomain)).thenReturn(channel);
        when(catalogMgr.getRepositoryByRepositoryDomain(masterDomain)).thenReturn(master);
        QueryExecutor queries = mock(QueryExecutor.class);
        // thenAnswer builds a fresh iterator on each call, so the second migrate run still finds
        // the channel; a single thenReturn iterator would already be exhausted.
        when(queries.executeObjectsQuery(eq("channel/GetAllChannels"), any(), any())).thenAnswer(i -> Arrays.asList(channel).iterator());
        when(organizationBackoffice.getQueryExecutor()).thenReturn(queries);
        RepositoryPO proxy = repository(masterDomain, channelDomain);
        // The general stub answers every proxy lookup with an empty result, and the later, more
        // specific stub takes over only when the single parameter equals "master-uuid".
        when(factory.getObjectsBySQLWhere(eq("typecode=21 and proxyflag=1 and repositorydomainid=?"), any())).thenReturn(new Loaded<>());
        when(factory.getObjectsBySQLWhere(eq("typecode=21 and proxyflag=1 and repositorydomainid=?"),
                        AdditionalMatchers.aryEq(new Object[] {"master-uuid"}))).thenReturn(new Loaded<>(proxy));
        PipelineExecutor pipelines = mock(PipelineExecutor.class);
        when(channelBackoffice.getPipelineExecutor()).thenReturn(pipelines);
        // Mockito compares the map argument by equals, so the migration must pass a dictionary
        // with exactly these two entries, channel as Child and master as Parent.
        Map<String, Object> sharing = new HashMap<>();
        sharing.put("Child", channel);
        sharing.put("Parent", master);
        PipelineResult position = mock(PipelineResult.class);
        when(pipelines.executePipeline("ProcessContentRepository", "GetSharingRelationPosition", sharing)).thenReturn(position);
        // With the pipeline ending normally, the Position of 3 in its dictionary is expected to be
        // copied onto the proxy.
        when(position.hasFinishedWithEnd()).thenReturn(true);
        PipelineDictionaryImpl result = new PipelineDictionaryImpl();
        result.put("Position", 3);
        when(position.getPipelineDictionary()).thenReturn(result);

        assertTrue(new CreateContentRepositoryApplicationManagementRelations().migrate());

        verify(organizationBackoffice).addDomainRelation("ContentManagementApplication", masterDomain);
        verify(channelBackoffice).addDomainRelation("ContentManagementApplication", channelDomain);
        verify(manager, never()).addDomainRelation(anyString(), any());
        // Besides the position, the proxy is expected to get type code 27.
        verify(proxy).setTypeCode(27);
        verify(proxy).putInteger("Position", 3);

        // Flipping both outcome flags makes the same pipeline call report a failure on the next
        // run, while all other stubs stay as they are.
        when(position.hasFinishedWithEnd()).thenReturn(false);
        when(position.hasFinishedWithException()).thenReturn(true);
        RuntimeException e = assertThrows(RuntimeException.class, () -> new CreateContentRepositoryApplicationManagementRelations().migrate());
        // The failure arrives wrapped: the thrown RuntimeException's cause carries a message
        // naming the pipeline and its start node joined by a hyphen.
        assertEquals("Pipeline ProcessContentRepository-GetSharingRelationPosition has finished with exception.", e.getCause().getMessage());
    }
}
