/*
 * Gives a ContentManagementApplication relation to each repository selected by typecode=21 and
 * proxyflag=0, and to each channel repository of its owning domain, then sets an initial sharing
 * position on proxy repositories that point at those domains. migrate works in two phases. First,
 * migrateMasterRepositories creates the relations and records each newly linked content domain in
 * an ordered set, and the transaction is stored. Then migrateSharing walks that set. For each
 * proxy of a recorded domain, the application found through the first-phase relation runs the
 * position pipeline with the child and parent repositories, and the returned Position is written
 * onto the proxy. Any failure is rethrown as a RuntimeException, ending the migration.
 */
package com.cyrinor.sellside.enterprise.dbmigrate.preparer.content;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.domain.ApplicationDomainRelationPO;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.query.QueryPipeletHelper;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPO;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPOFactory;
import com.cyrinor.sellside.enterprise.pipelet.DetermineChannelApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Migrates content repository application domain relation and sharing position.
 * The content management application relation will be created for master content repositories with the relation
 * <i>DefaultRepository</i> and for their channel repositories.
 * <br/>
 * Sharing of content will be migrated giving an initial position.
 */
public class CreateContentRepositoryApplicationManagementRelations extends Preparer
{   

    /**
     * Name of the relation created by this migration; the same relation is later used to find the
     * application that runs the position pipeline for a sharing target.
     */
    public static final String APPLICATION_DOMAIN_RELATION_CONTENT_MANAGEMENT_APPLICATION = "ContentManagementApplication";

    /**
     * Pipeline and start node that run once per proxy repository; the run must end normally with
     * an Integer named Position in its dictionary, or the migration fails.
     */
    public static final String POSITION_CALCULATION_PIPELINE = "ProcessContentRepository";

    public static final String POSITION_CALCULATION_STARTNODE = "GetSharingRelationPosition";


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
        try
        {
            // A LinkedHashSet keeps domains in the order they were linked and ignores duplicates,
            // so sharing is migrated at most once per domain.
            Set<Domain> migratedContentDomains = new LinkedHashSet<Domain>();

            // migrate master repository, domain relation
            // and possible channel repositories
            migrateMasterRepositories(migratedContentDomains);
            
            // Stores the relations created so far before sharing is processed; migrateSharing then
            // reads these relations back from each proxy's owning domain.
            storeTransaction();
            
            migrateSharing(migratedContentDomains);
                    
            return true;
        }
        catch (Exception ex)
        {
            // Checked exceptions from the query and pipelet calls, and the RuntimeExceptions
            // thrown by migrateSharing, all end up wrapped here.
            throw new RuntimeException(ex);
        }
    }


    protected void migrateMasterRepositories(Set<Domain> migratedContentDomains) throws Exception
    {
        RepositoryPOFactory repositoryFactory = (RepositoryPOFactory)NamingMgr.getInstance().lookupFactory(
                        RepositoryPO.class);
        ORMObjectCollection<RepositoryPO> masterRepositories = repositoryFactory
                        .getObjectsBySQLWhere("typecode=21 and proxyflag=0");

        for (RepositoryPO masterRepository : masterRepositories)
        {                       
            // A repository that already has the relation is skipped before channel handling and is
            // not recorded, so a rerun neither migrates its channels nor recalculates its sharing
            // positions.
            if (getApplicationByDomainRelation(masterRepository.getRepositoryDomain(), APPLICATION_DOMAIN_RELATION_CONTENT_MANAGEMENT_APPLICATION, false) != null)
            {
                Logger.debug(this, "Skipping '{}', relation '{}' aleady exists.",
                                masterRepository.getRepositoryDomain().getDomainName(), APPLICATION_DOMAIN_RELATION_CONTENT_MANAGEMENT_APPLICATION);
                continue;
            }
                    
            // Passing true gathers every DefaultRepository application and returns the first one,
            // logging at debug level when there are several.
            Application application = getApplicationByDomainRelation(masterRepository.getRepositoryDomain(), "DefaultRepository", true);

            if (application == null)
            {
                Logger.warn(this, "Skipping '{}', relation '{}' does not exist.",
                                masterRepository.getRepositoryDomain().getDomainName(), "DefaultRepository");
                continue;
            }

            application.addDomainRelation(APPLICATION_DOMAIN_RELATION_CONTENT_MANAGEMENT_APPLICATION,
                            masterRepository.getRepositoryDomain());
            migratedContentDomains.add(masterRepository.getRepositoryDomain());
            
            // Migrate channels
            migrateChannels(masterRepository.getOwningDomain(), application, migratedContentDomains);
        }
    }


    @SuppressWarnings("unchecked")
    protected void migrateChannels(Domain organizationDomain, Application organizationApplication, Set<Domain> migratedContentDomains) throws Exception
    {
        // The query runs on the current ORM connection with the owning domain and the lead locale
        // as parameters, and each result is treated as a Repository without a checked cast.
        QueryContext context = QueryPipeletHelper.configureQueryContext(null, "current ORM connection");
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Domain", organizationDomain);
        parameters.put("LocaleInformation", ((LocaleMgr)NamingMgr.getManager(LocaleMgr.class)).getLeadLocale());              

        Iterator<Repository> channels = organizationApplication.getQueryExecutor().executeObjectsQuery(
                        "channel/GetAllChannels", parameters, context);
        while (channels.hasNext())
        {
            Repository channel = channels.next();
            
            // Same rerun rule as for the repositories above: a channel that already has the
            // relation is neither changed nor recorded for sharing.
            if (getApplicationByDomainRelation(channel.getRepositoryDomain(), APPLICATION_DOMAIN_RELATION_CONTENT_MANAGEMENT_APPLICATION, false) != null)
            {
                Logger.debug(this, "Skipping '{}', relation '{}' aleady exists.",
                                channel.getRepositoryDomain().getDomainName(), APPLICATION_DOMAIN_RELATION_CONTENT_MANAGEMENT_APPLICATION);
                continue;
            }
            
            // Get channel application
            Application application = getChannelApplication(channel);

            // A null application leaves the channel without the relation and also keeps it out of
            // the sharing phase.
            if (application == null)
            {
                Logger.warn(this, "Skipping '{}', a channel application could not be found.",
                                channel.getRepositoryDomain().getDomainName());
                continue;
            }

            application.addDomainRelation(APPLICATION_DOMAIN_RELATION_CONTENT_MANAGEMENT_APPLICATION,
                            channel.getRepositoryDomain());
            migratedContentDomains.add(channel.getRepositoryDomain());
        }
    }
    
    /**
     * Domains are handled in recording order, which puts each repository domain before the channel
     * domains found for it.
     */
    protected void migrateSharing( Set<Domain> migratedContentDomains)
    {
        for(Domain d : migratedContentDomains)
        {
            migrateSharing(d);
        }
    }


    /**
     * Migrates sharing for a single content of the domain owning the content.
     * @param contentDomain domain of content to migrate.
     */
    protected void migrateSharing(Domain contentDomain)
    {
        // get the repository manager for repository operations
        MVCatalogMgr repositoryMgr = (MVCatalogMgr)NamingMgr.getManager(MVCatalogMgr.class);
        // retrieve a repository persistent object factory
        RepositoryPOFactory repositoryFactory = (RepositoryPOFactory)NamingMgr.getInstance().lookupFactory(
                        RepositoryPO.class);

        // Now loop over all proxy repositories referencing the content domain
        // setting the position for all shares at the sharing source
        ORMObjectCollection<RepositoryPO> proxies = repositoryFactory.getObjectsBySQLWhere(
                        "typecode=21 and proxyflag=1 and repositorydomainid=?", new Object[] { contentDomain.getUUID() });
        // Each proxy points through repositorydomainid at the shared content domain and is owned
        // by the sharing target domain.
        for (RepositoryPO proxy : proxies)
        {
            // change the repository type code
            proxy.setTypeCode(27);

            // Get the channel/organization application
            Application application = getApplicationByDomainRelation(proxy.getOwningDomain(), APPLICATION_DOMAIN_RELATION_CONTENT_MANAGEMENT_APPLICATION, true);
            if (application == null)
            {
                Logger
                                .error(
                                                this,
                                                "Skipping calculation of position for sharing of '{}' into '{}', a content management application for the sharing target domain could not be found.",
                                                proxy.getRepositoryDomain().getDomainName(), proxy.getOwningDomain()
                                                                .getDomainName());
                continue;
            }

            // find the child repository
            Repository child = repositoryMgr.getRepositoryByRepositoryDomain(proxy.getOwningDomain());
            if (child == null)
            {
                Logger
                                .error(
                                                this,
                                                "Skipping calculation of position for sharing of '{}' into '{}', the repository owning the sharing target domain could not be found.",
                                                proxy.getRepositoryDomain().getDomainName(), proxy.getOwningDomain()
                                                                .getDomainName());
                continue;
            }

            // find the parent repository
            Repository parent = repositoryMgr.getRepositoryByRepositoryDomain(proxy.getRepositoryDomain());
            if (parent == null)
            {
                Logger
                                .error(
                                                this,
                                                "Skipping calculation of position for sharing of '{}' into '{}', the repository owning the sharing source domain could not be found.",
                                                proxy.getRepositoryDomain().getDomainName(), proxy.getOwningDomain()
                                                                .getDomainName());
                continue;
            }

            // prepare dictionary
            Map<String, Object> parameters = new HashMap<String, Object>();
            // Child is the repository of the sharing target domain and Parent the repository of
            // the sharing source domain; the pipeline receives them under these keys.
            parameters.put("Child", child);
            parameters.put("Parent", parent);

            // execute position pipeline
            PipelineResult r = application.getPipelineExecutor().executePipeline(POSITION_CALCULATION_PIPELINE, POSITION_CALCULATION_STARTNODE, parameters);

            // evaluate return values
            if (r.hasFinishedWithEnd())
            {
                // The cast throws if the pipeline put a non-Integer value under Position.
                Integer position = (Integer)r.getPipelineDictionary().get("Position");
    
                if (position != null)
                {
                    proxy.putInteger("Position", position);
                }
                else
                {
                    throw new RuntimeException("Missing return value 'Position' is result of call to pipeline "
                                    + POSITION_CALCULATION_PIPELINE + "-" + POSITION_CALCULATION_STARTNODE + ".");
                }
            }
            else if (r.hasFinishedWithException())
            {
                throw new RuntimeException("Pipeline " + POSITION_CALCULATION_PIPELINE + "-" + POSITION_CALCULATION_STARTNODE
                                + " has finished with exception.", r.getException());                
            }
            else if (r.hasFinishedWithStop())
            {
                throw new RuntimeException("Pipeline " + POSITION_CALCULATION_PIPELINE + "-" + POSITION_CALCULATION_STARTNODE
                                + " has finished with stop node.");    
            }
            else if (r.hasFinishedWithInteraction())
            {
                throw new RuntimeException("Pipeline " + POSITION_CALCULATION_PIPELINE + "-" + POSITION_CALCULATION_STARTNODE
                                + " has finished with interaction node.");    
            }
            
        }

    }


    protected Application getChannelApplication(Repository channel) throws Exception
    {
        // Runs the DetermineChannelApplication pipelet directly, outside any pipeline: init is
        // called before execute, and the result is read from the Application key of the same
        // dictionary.
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Repository", channel);
        DetermineChannelApplication channelApplicationGetter = new DetermineChannelApplication();
        channelApplicationGetter.init();
        channelApplicationGetter.execute(dict);

        return (Application)dict.get("Application");
    }


    protected Application getApplicationByDomainRelation(Domain domain, String relationName, boolean warn)
    {
        // The domain must be a DomainPO for this cast to succeed.
        Iterator<ApplicationDomainRelationPO> i = ((DomainPO)domain).createApplicationDomainRelationsPOIterator();
        
        // With the flag set, every matching relation is gathered so duplicates can be reported.
        // For example, two matches produce a debug log listing both applications, and the first
        // one is returned.
        if (warn)
        {
            List<Application> a = new ArrayList<Application>();
    
            while (i.hasNext())
            {
                ApplicationDomainRelationPO r = i.next();
                if (relationName.equals(r.getName()))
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
                Logger.debug(this, "Found multiple application for relation '{}' and domain '{}' returning the first; Applications are: {}.", relationName, domain.getDomainName(), a);
            }
            
            return a.get(0);
        }        
      
        // return the first match and release the iterator early
        while (i.hasNext())
        {
            ApplicationDomainRelationPO r = i.next();
            if (relationName.equals(r.getName()))
            {
                ORMHelper.closeIterator(i);
                return r.getApplicationPO();
            }
        }

        return null;      
    }

}
