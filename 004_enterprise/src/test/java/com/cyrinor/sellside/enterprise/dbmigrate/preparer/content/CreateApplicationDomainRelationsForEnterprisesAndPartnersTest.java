/*
 * Tests the preparer that adds an application-domain relation, named by its one parameter, to the
 * back offices of master repositories. It loads master repositories through the registered
 * RepositoryPO factory with the SQL filter for type code 21 and no proxy flag, and walks each
 * repository domain's application relations. An application is expected to get the relation to the
 * repository's owning domain only when its relation is named DefaultRepository, it has no such
 * related domain yet, and the owner belongs to an organization. The static helpers build the
 * persistent-object mocks and register a transaction chain through NamingMgr, so the preparer's
 * commits land on a transaction the test can verify.
 */
package com.cyrinor.sellside.enterprise.dbmigrate.preparer.content;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMEngine;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.ApplicationDomainRelationPO;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPO;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPOFactory;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateApplicationDomainRelationsForEnterprisesAndPartnersTest
{
    /**
     * Objects the host's ORM engine loaded.
     */
    static class Loaded<T> extends ArrayList<T> implements ORMObjectCollection<T>
    {
        private static final long serialVersionUID = 1L;

        /**
         * Wraps the given objects in a list so that a factory stub can return them, in that order,
         * as an ORMObjectCollection.
         */
        @SafeVarargs
        Loaded(T... objects)
        {
            super(Arrays.asList(objects));
        }
    }

    final RepositoryPOFactory repositoryFactory = mock(RepositoryPOFactory.class);

    final OrganizationStructureMgr orgMgr = mock(OrganizationStructureMgr.class);

    final Transaction transaction = mock(Transaction.class);

    /**
     * Registers the transaction chain, the organization manager and the RepositoryPO factory
     * before each test, and clearHost removes them again.
     */
    @BeforeEach
    void setUpHost()
    {
        registerTransaction(transaction);
        NamingMgr.register(OrganizationStructureMgr.class, orgMgr);
        NamingMgr.registerFactory(RepositoryPO.class, repositoryFactory);
    }

    /**
     * Chains ORMMgr to ORMEngine to TransactionManager so that the current transaction is the
     * given mock wherever the preparer looks it up.
     */
    static void registerTransaction(Transaction transaction)
    {
        TransactionManager transactions = mock(TransactionManager.class);
        when(transactions.getCurrentTransaction()).thenReturn(transaction);
        ORMEngine engine = mock(ORMEngine.class);
        when(engine.getTransactionManager()).thenReturn(transactions);
        ORMMgr ormMgr = mock(ORMMgr.class);
        when(ormMgr.getORMEngine()).thenReturn(engine);
        NamingMgr.register(ORMMgr.class, ormMgr);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * A relation with only its name and its application stubbed.
     */
    static ApplicationDomainRelationPO relation(String name, Application application)
    {
        ApplicationDomainRelationPO relation = mock(ApplicationDomainRelationPO.class);
        when(relation.getName()).thenReturn(name);
        when(relation.getApplicationPO()).thenReturn(application);
        return relation;
    }

    /**
     * The UUID is the name followed by "-uuid", and the relation iterator is rebuilt on each call
     * so it can be walked more than once.
     */
    static DomainPO domain(String name, ApplicationDomainRelationPO... relations)
    {
        DomainPO domain = mock(DomainPO.class);
        when(domain.getDomainName()).thenReturn(name);
        when(domain.getUUID()).thenReturn(name + "-uuid");
        List<ApplicationDomainRelationPO> list = Arrays.asList(relations);
        when(domain.createApplicationDomainRelationsPOIterator()).thenAnswer(i -> list.iterator());
        return domain;
    }

    /**
     * Pairs a repository domain with the domain that owns the repository.
     */
    static RepositoryPO repository(DomainPO repositoryDomain, Domain owner)
    {
        RepositoryPO repository = mock(RepositoryPO.class);
        when(repository.getRepositoryDomain()).thenReturn(repositoryDomain);
        when(repository.getOwningDomain()).thenReturn(owner);
        return repository;
    }

    @Test
    void backofficesOfMasterRepositoriesGetTheRelationToTheirOrganization()
    {
        // Enterprise and partner are organization domains, while the orphan's owner is not, so
        // orgMgr knows no organization for it.
        Domain enterprise = mock(Domain.class);
        Domain partner = mock(Domain.class);
        when(orgMgr.getOrganizationByOrganizationDomain(enterprise)).thenReturn(mock(Organization.class));
        when(orgMgr.getOrganizationByOrganizationDomain(partner)).thenReturn(mock(Organization.class));
        Application backoffice = mock(Application.class);
        Application related = mock(Application.class);
        // The partner master's back office already has a related organization domain, so it must
        // be left unchanged.
        when(related.getRelatedDomain("OrganizationDomain")).thenReturn(partner);
        Application unrelated = mock(Application.class);
        // Only the DefaultRepository relation counts, and the ContentRepository relation on the
        // same domain is skipped.
        RepositoryPO enterpriseMaster = repository(domain("e-master", relation("DefaultRepository", backoffice),
                        relation("ContentRepository", unrelated)), enterprise);
        RepositoryPO partnerMaster = repository(domain("p-master", relation("DefaultRepository", related)), partner);
        RepositoryPO orphan = repository(domain("orphan", relation("DefaultRepository", unrelated)), mock(Domain.class));
        // A master domain without relations adds nothing.
        RepositoryPO unused = repository(domain("unused"), enterprise);
        // The factory stub is keyed on this exact SQL text, so any other filter string would load
        // nothing.
        when(repositoryFactory.getObjectsBySQLWhere("typecode=21 and proxyflag=0")).thenReturn(
                        new Loaded<>(enterpriseMaster, orphan, partnerMaster, unused));
        CreateApplicationDomainRelationsForEnterprisesAndPartners preparer = new CreateApplicationDomainRelationsForEnterprisesAndPartners();
        preparer.setParameters("OrganizationDomain");

        assertTrue(preparer.checkParameters());
        assertTrue(preparer.migrate());

        verify(backoffice).addDomainRelation("OrganizationDomain", enterprise);
        verify(related, never()).addDomainRelation(anyString(), any());
        verify(unrelated, never()).addDomainRelation(anyString(), any());
        // The commits are counted on the transaction registered in setUpHost.
        verify(transaction, times(2)).commit();
    }

    @Test
    void relationNameIsTheOneParameter()
    {
        CreateApplicationDomainRelationsForEnterprisesAndPartners preparer = new CreateApplicationDomainRelationsForEnterprisesAndPartners();
        // The relation name must be the only parameter, so both zero and two parameters are
        // rejected.
        preparer.setParameters();
        assertFalse(preparer.checkParameters());
        preparer.setParameters("OrganizationDomain", "extra");
        assertFalse(preparer.checkParameters());
    }
}
