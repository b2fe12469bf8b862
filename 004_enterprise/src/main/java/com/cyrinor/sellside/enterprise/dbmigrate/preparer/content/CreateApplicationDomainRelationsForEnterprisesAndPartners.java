/*
 * Adds a named application domain relation, taken from the single migration parameter, to the
 * owning domain of each repository selected by the SQL filter typecode=21 and proxyflag=0. For
 * each such repository it first checks for an owning organization. It then collects the
 * applications bound to the repository domain through the DefaultRepository relation and links
 * each one that lacks the named relation. Repositories without an organization or without any
 * DefaultRepository application are logged and skipped. The prepare phase does no work; all
 * changes happen in migrate.
 */
package com.cyrinor.sellside.enterprise.dbmigrate.preparer.content;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.domain.ApplicationDomainRelationPO;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPO;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPOFactory;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Creates application domain relations.
 */
public class CreateApplicationDomainRelationsForEnterprisesAndPartners extends Preparer
{

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#useImplicitTransaction()
     */
    @Override
    public boolean useImplicitTransaction()
    {
        return true;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
        return false;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        // The relation name is the one parameter that checkParameters requires; migrate reports
        // success even when every repository was skipped.
        migrateMasterRepositories(getParameter(0));
        return true;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters()
    {
        // Exactly one parameter is accepted; zero parameters, or two or more, both fail the check.
        if (getNumberOfParameters() < 1)
        {
            Logger.error(this, "Name of application domain relation to be created is mssing.");
            return false;
        }
        if (getNumberOfParameters() > 1)
        {
            Logger.error(this, "Unsupported extraneous parameters.");
            return false;
        }
        return true;
    }


    /**
     * The organization lookup only acts as a guard: applications are found through the repository
     * domain, while the new relation points at the owning domain.
     */
    protected void migrateMasterRepositories(String relationName)
    {
        OrganizationStructureMgr orgMgr = NamingMgr.getManager(OrganizationStructureMgr.class);
        RepositoryPOFactory repositoryFactory = (RepositoryPOFactory)NamingMgr.getInstance().lookupFactory(
                        RepositoryPO.class);
        ORMObjectCollection<RepositoryPO> masterRepositories = repositoryFactory
                        .getObjectsBySQLWhere("typecode=21 and proxyflag=0");

        for (RepositoryPO masterRepository : masterRepositories)
        {
            Organization o = orgMgr.getOrganizationByOrganizationDomain(masterRepository.getOwningDomain());
            if (o == null)
            {
                Logger.warn(this, "Skipping '{}', missing owning organization for this repository.",
                                masterRepository.getRepositoryDomain().getDomainName(), "DefaultRepository");
                continue;
            }

            // Several applications may hold the DefaultRepository relation to one domain, and each
            // of them is handled separately below.
            Collection<Application> applications = getApplicationsByDomainRelation(masterRepository
                            .getRepositoryDomain(), "DefaultRepository");

            if (applications.isEmpty())
            {
                Logger.warn(this, "Skipping '{}', relation '{}' does not exist.",
                                masterRepository.getRepositoryDomain().getDomainName(), "DefaultRepository");
                continue;
            }

            for (Application application : applications)
            {
                // An existing relation of the same name is left untouched, so running the
                // migration again adds nothing for applications that are already linked.
                if (application.getRelatedDomain(relationName) != null)
                {
                    Logger.debug(this, "Skipping '{}', relation '{}' already exists.", application, relationName);
                    continue;
                }

                Logger.debug(this, "Creating relation '{}' from application '{}' to domain '{}'.", relationName,
                                application, masterRepository.getOwningDomain().getDomainName());
                application.addDomainRelation(relationName, masterRepository.getOwningDomain());
            }

            // after each organization store transaction
            storeTransaction();
        }

    }


    /**
     * Returns the applications with the given domain relation to the delivered domain.
     * 
     * @param domain the related domain
     * @param relationName the name of the application domain relation
     * @return the applications found, possibly empty
     */
    protected Collection<Application> getApplicationsByDomainRelation(Domain domain, String relationName)
    {
        ArrayList<Application> apps = new ArrayList<Application>(1);
        // The domain must be a DomainPO for this cast to succeed.
        Iterator<ApplicationDomainRelationPO> i = ((DomainPO)domain).createApplicationDomainRelationsPOIterator();

        while (i.hasNext())
        {
            ApplicationDomainRelationPO r = i.next();
            // Every relation whose name matches contributes its application; for example,
            // relations named DefaultRepository, Other and DefaultRepository yield two
            // applications, and none yields an empty list.
            if (relationName.equals(r.getName()))
            {
                apps.add(r.getApplicationPO());
            }
        }

        return apps;
    }

}
