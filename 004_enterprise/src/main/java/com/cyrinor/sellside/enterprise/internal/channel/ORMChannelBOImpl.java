package com.cyrinor.sellside.enterprise.internal.channel;

import com.google.inject.Inject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.enterprise.ApplicationBOOrganizationExtension;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBOApplicationExtension;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBORepository;
import com.cyrinor.sellside.enterprise.capi.service.ChannelBOServiceConfigurationExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class is the ChannelBO implementation based on ORM with the Channel abstraction implemented
 * using Mountain View. While it is possible to access the Mountain View
 * basis ORMChannelBO, the best practice is to use the <code>ChannelBO</code> interface
 * and not be dependent on implementation specific capabilities.
 */
public class ORMChannelBOImpl extends AbstractExtensibleObjectBO<Repository> implements ChannelBO
{
    /**
     * The mountain view channel manager implementation 
     */
    @Inject
    private MVCatalogMgr mvCatalogMgr;

    /**
     * The mountain view application manager 
     */
    @Inject
    private ApplicationMgr applicationMgr;

    /**
     * Reference to the mountain view logical channel repository object.
     */
    private final Repository mvRepository;

    /**
     * Reference to the ChannelBORepository that created this object.
     */
    private final ChannelBORepository channelRepository;

    /**
     * Initialize the ChannelBO object
     *
     * @param mvRepository - MountainView repository object behind the ChannelBO object
     * @param boContext - BO Context that manages the objects lifecycle
     * @param repository - repository BO extension object
     */
    public ORMChannelBOImpl(Repository mvRepository, BusinessObjectContext boContext,
                                                 ChannelBORepository repository)
	{
        super(new BusinessObjectInvalidationHandler(), mvRepository, boContext);
		this.mvRepository = mvRepository;
        this.channelRepository = repository;
        
        NamingMgr.getObjectGraph().injectMembers(this);
	}

    /**
     * Get the ChannelID of this Channel.
     */
    public String getID()
    {
        return getPersistentObject().getUUID();
    }
    
    /**
     * Delete this object
     */
    @Override
    public void delete()
    {
        super.delete();
        mvCatalogMgr.removeRepository(this.mvRepository);
    }

    /**
     * Get the this Channel's name.
     *
     * @return The Channel's name.
     */
	@Override
	public String getName()
	{
		return this.mvRepository.getDisplayName();
	}

    /**
     * Get the this Channel's description
     *
     * @return The Channel's description
     */
	@Override
	public String getDescription()
	{
		return this.mvRepository.getShortDescription();
	}

	@Override
    public ChannelBORepository getRepository()
	{
		return this.channelRepository;
    }

    /**
     * Looks up the RepositoryBO with the given ID.
     *
     * @param domId the root domain id.
     *
     * @return the RepositoryBO with the given ID
     */
    private RepositoryBO getRootRepositoryBO(final String domId)
    {
        BusinessObjectContext boContext = getContext();
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = null;
        RepositoryBORepository repositoryBORepository = null;
        repositoryFactory = boContext.getEngine().getRepositoryFactory(RepositoryBORepository.class);
        repositoryBORepository = repositoryFactory.createRepository(boContext);

        // get the root repository
        RepositoryBO  rootRepository  = repositoryBORepository.getRepositoryBOByID( domId );

        return rootRepository;
    }

    /**
     * returns the repository of the channel
     *
     * @return repository associated domain object
     */
    @Override
    public RepositoryBO getOwnedRepositoryBO()
    {
        return getRootRepositoryBO( mvRepository.getDomainID() );
    }

    /**
     * Deprecated variant of getOwnedRepositoryBO.
     */
    @Deprecated
    @Override
    public RepositoryBO getOwnedRepository()
    {
        return getOwnedRepositoryBO();
    }

    @Override
    public OrganizationBO getOrganizationBO()
    {
        ApplicationBO application = getBackOfficeApplication(); 
        if ( application!= null )
        {
            return getOrganizationBO(application);
        }

        ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext().getVariable( "CurrentApplicationBO" ); 
        return getOrganizationBO( applicationBO );
    }

    /**
     * This methods return the current organization in the given applicationBO.
     * 
     * @param applicationBO applicationBO to use for current organization
     * 
     * @return the current organization. 
     */
    private OrganizationBO getOrganizationBO( ApplicationBO applicationBO )
    {
        ApplicationBOOrganizationExtension extension = (ApplicationBOOrganizationExtension)applicationBO.getExtension( ApplicationBOOrganizationExtension.class );
        return extension.getCurrentOrganizationBO(); 
    }


    /**
     * Get the name of this Channel together with a text describing its type.
     *
     * @return The channel name followed by its type in brackets.
     */
    @Override
    public String getDisplayName()
    {
        if (this.getExtension("SalesChannel") != null)
        {
        	return this.getName() + " [Sales Channel]";
        }
        else if (this.getExtension("PartnerChannel") != null)
        {
        	return this.getName() + " [Partner Channel]";
        }
        else
        {
        	return this.getName() + " [Channel type " + mvRepository.getTypeCode() +"]";
        }
    }

    /**
     * Get the channel type code associated with this ChannelBO object.
     *
     * @return The type code of the underlying repository.
     */
    @Deprecated
    @Override
    public int getChannelTypeCode()
    {
        return this.mvRepository.getTypeCode();
    }

    /**
     * Returns the repository of the ApplicationBOs of this channel.
     * 
     * @return the ApplicationBORepository for this channel.
     */
    @Override
    public ApplicationBORepository getApplicationBORepository()
    {
        ChannelBOApplicationExtension ex = 
            (ChannelBOApplicationExtension)getExtension(ChannelBOApplicationExtension.class);
        return ex.getApplicationBORepository(); 
    }
    
    /**
     * This methods return the ServiceConfigurationBORepository for this channel .
     * 
     * @return ServiceConfigurationBORepository for this channel
     */
    @Override
    public ServiceConfigurationBORepository getServiceConfigurationBORepository(  )
    {
        ChannelBOServiceConfigurationExtension ex = 
           (ChannelBOServiceConfigurationExtension)getExtension(ChannelBOServiceConfigurationExtension.class);
        return ex.getServiceConfigurationBORepository();
    }

    @Override
    public ApplicationBO getBackOfficeApplication() 
    {
        ApplicationBORepository applicationBORepository = getApplicationBORepository();
        // iterate over all application in the org unit 
        Collection<Application> applications = applicationMgr.getApplications(mvRepository.getOwningDomain());
        for (Application application: applications) 
        {
            Domain defaultRepositoryDomain = application.getRelatedDomain("ApplicationBORepository");

            if ( defaultRepositoryDomain != null && mvRepository.getRepositoryDomain().getUUID().equals(defaultRepositoryDomain.getUUID()) )
            { 
                 return applicationBORepository.getApplicationBOByID( application.getUUID() );
            }
        }
        return null;
    }
    
    /**
     * This method returns all Applications BO for a given channel.
     * 
     * @return Applications for the channel.
     */
    @Override
    public Collection<ApplicationBO> getApplications() 
    {
        ApplicationBORepository applicationBORepository = getApplicationBORepository();
        Collection<Application> applicationPOs = applicationMgr.getApplications(mvRepository.getRepositoryDomain());
        List<ApplicationBO> applications = new ArrayList<>(applicationPOs.size());
        
        for(Application application : applicationPOs)
        {
            ApplicationBO applicationBO = applicationBORepository.getApplicationBOByID(application.getUUID());
            
            if (applicationBO != null)
            {
                applications.add(applicationBO);
            }
        }
        
        Collections.sort(applications, new ApplicationBOComparator());

        return applications;
    }

    /**
     * Simple comparator class for Application BO
     */
    public class ApplicationBOComparator implements Comparator<ApplicationBO>
    {
        /**
         * Compares by display name, ignoring case; entries without a display name come first.
         */
        @Override
        public int compare(ApplicationBO app1, ApplicationBO app2)
        {
            boolean app1Null = (app1 == null || app1.getDisplayName() == null);
            boolean app2Null = (app2 == null || app2.getDisplayName() == null);

            if (app1Null && app2Null)
            {
                return 0;
            }
            else if (app1Null)
            {
                return -1;
            }
            else if (app2Null)
            {
                return 1;
            }
             
            return app1.getDisplayName().compareToIgnoreCase(app2.getDisplayName());
       }
    }

}
