package com.cyrinor.sellside.enterprise.dbmigrate.preparer.domain;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.domain.ApplicationPOFactory;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.organization.capi.channel.ApplicationMgr;
import com.cyrinor.sellside.enterprise.dbmigrate.preparer.OrganizationStructurePrepareHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;

import javax.inject.Inject;

/**
 * Preparer to set organization domain => application relations.
 * <p>
 * The preparer connects all matching applications of the selected organizations
 * as well as backoffice applications of their channel repositories to the organization
 * domain of these organizations.
 * </p>
 * <p>
 * The preparer is parameterized with the path of a properties definition file.<br/>
 * In addition, the prepare can be parameterized with the name of the start
 * organization.
 * This will switch the processing of the organization structure about the main or other
 * start organization.
 * </p>
 *
 */
public class OrganizationDomainApplicationDomainRelationPreparer extends Preparer
{
    @Inject
    private OrganizationStructureMgr orgMgr;

    @Inject
    private MVCatalogMgr catalogMgr;

    @Inject
    private ApplicationMgr channelAppMgr;

    @Inject
    private com.cyrinor.beehive.core.capi.domain.ApplicationMgr applicationMgr;

    @Inject
    private ApplicationPOFactory applicationPOFactory;

    private String definitionsFilePath;

    private String startOrganizationName;

    protected static final String DEFAULT_START_ORGANIZATION_NAME = "Operations";

    /**
     * Process the organization structure and create the organization domain to
     * application domain relation.<br/>
     * 
     * @return <b>false</b> if the definitions could not be loaded, otherwise <b>true</b>
     */
    @Override
    public boolean prepare()
    {
        ResourceBundle properties = getProperties();
        if(properties == null)
        {
            return false;
        }
        processProperties(properties);
        return true;
    }

    /**
     * Creation of the resource bundle from the configured definition properties file
     * with configuration data
     * 
     * @return ResourceBundle, may return <b>null</b>
     */
    protected ResourceBundle getProperties()
    {
        ResourceBundle properties = null;
        InputStream in = null;
        try
        {
            in = ClassLoader.getSystemResourceAsStream(getDefinitionsFilePath());
            properties = (in == null) ? ResourceBundle.getBundle(getDefinitionsFilePath())
                            : new PropertyResourceBundle(in);
        }
        catch (IOException ex)
        {
            Logger.error(this, "Exception while loading properties file for ApplicationDomainRelation",
                            ex);
        }
        catch (MissingResourceException misEx)
        {
            Logger.error(this, "Exception while loading properties file for ApplicationDomainRelation - path "
							+ "not found: " + getDefinitionsFilePath(), misEx);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }
        return properties;
    }

    /**
     * Process configuration data.
     * This will process the configuration data and search
     * for all matching applications in the organizations
     * system. Next it will create determined side to application
     * domain relations.
     * @param properties    resource bundle with properties
     */
    protected void processProperties(ResourceBundle properties)
    {
        int i = 0;
        while (true)
        {
            final String prefix = "ApplicationDomainRelation." + i + '.';
            Set<String> acceptedAppTypeIDs = getPropertyValues(properties, prefix + "ApplicationType.", "ID");
            final Set<String> acceptedOrgTypeIDs = getPropertyValues(properties, prefix + "OrganizationType.", "ID");
            Set<String> relationNames = getPropertyValues(properties, prefix + "Relation.", "Name");
            String saaic = getPropertyValue(properties, prefix + "SearchApplicationAlsoInChannel");
            
            if (acceptedAppTypeIDs.isEmpty() || acceptedOrgTypeIDs.isEmpty() || relationNames.isEmpty())
                break;
            
            boolean searchAppsAlsoInChannel = acceptedOrgTypeIDs.contains("50");
            if (saaic != null)
            {
                searchAppsAlsoInChannel = Boolean.parseBoolean(saaic);
            }
            
            final OrganizationStructurePrepareHelper.OrganizationComparer organizationComparer = new OrganizationStructurePrepareHelper.OrganizationComparer()
            {
                @Override
                public boolean accept(final Organization org)
                {
                    final String typeCode = String.valueOf(org.getTypeCode());
                    return acceptedOrgTypeIDs.contains(typeCode);
                }
            };
            OrganizationStructurePrepareHelper orgaHelper = new OrganizationStructurePrepareHelper(
            		orgMgr, catalogMgr, channelAppMgr, organizationComparer);
            
            Set<Organization> anonymousOrganizations = orgaHelper.getOrganizations(getStartOrganizationName());

            for (Organization organization : anonymousOrganizations)
            {
                Domain relationDomain = getRelationDomain(organization);
                processApplications(getApplicationSearchDomain(organization), acceptedAppTypeIDs, relationDomain, relationNames);
                
                if (searchAppsAlsoInChannel)
                {
                    Repository channelRepository = catalogMgr.getRepositoryByRepositoryDomain(organization.getOwningDomain());
                    
                    if (channelRepository != null)
                    {
                        String repositoryID = channelRepository.getId();
                        Domain site = channelRepository.getOwningDomain().getSite();
                        
                        // find application with urlID = repositoryID
                        Application channelBackofficeApplication = applicationMgr.getApplicationByUrlID(site, repositoryID);
                        
                        if(channelBackofficeApplication != null)
                        {
                            processApplication(channelBackofficeApplication, acceptedAppTypeIDs, relationDomain, relationNames);
                        }

                        String repositoryUUID = channelRepository.getUUID();

                        // find applications with attribute ChannelUUID = repositoryUUID
						Collection<Application> applicationBackofficeApplications = applicationPOFactory
								.getObjectsBySQLJoin(
										"application_av aav",
										"this.uuid = aav.ownerid and aav.name = 'ChannelUUID' and aav.stringvalue = ?",
										new Object[] { repositoryUUID });
                        
                        for (Application backofficeApplication : applicationBackofficeApplications)
                        {
                            processApplication(backofficeApplication, acceptedAppTypeIDs, relationDomain, relationNames);
                        }
                    }
                }
            }
            ++i;
        }
    }
    
    protected void processApplications(Domain applicationDomain, Collection<String> acceptedAppTypeIDs, Domain relationDomain, Collection<String> relationNames)
    {
        Collection<Application> apps = applicationMgr.getApplications(applicationDomain);
        
        // process each application and create relation to the relation domain
        for (Application application : apps)
        {
            processApplication(application, acceptedAppTypeIDs, relationDomain, relationNames);
        }
    }
    
    private void processApplication(Application application, Collection<String> acceptedAppTypeIDs, Domain relationDomain, Collection<String> relationNames)
    {
        if (acceptedAppTypeIDs.contains(application.getApplicationType().getID()))
        {
            // create the required relationships
            for (String relationName : relationNames)
            {
                createApplicationDomainRelation(application, relationDomain, relationName);
            }
        }
    }


    protected void createApplicationDomainRelation(Application application, Domain domain, String relationName)
    {
        Domain relatedDomain = application.getRelatedDomain(relationName);
        
        // check current relation exists on database
        if(relatedDomain == null)
        {
            // if relation not exists -> create relation
            application.addDomainRelation(relationName, domain);
        }
    }

    /**
     * This preparer can be used as an migration associated preparer and/or
     * as a normal preparer.
     *
     * @return the result of {@link #prepare()}
     */
    @Override
    public boolean migrate()
    {
        return prepare();
    }

    /**
     * Load and prepare the parameter for prepare().
     *
     * @return <b>true</b> if the parameters could be loaded and prepared, otherwise <b>false</b>.
     * 
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters()
    {
        if (getNumberOfParameters() < 1)
        {
            Logger.error(this, "Invalid number of parameters.");
            return false;
        }
        else
        {
            definitionsFilePath = getParameter(0);
        }

        if (getNumberOfParameters() > 1)
        {
            startOrganizationName = getParameter(1);
        }

        return true;
    }

    /**
     * Helper method to search for a property in the resource bundle.
     * 
     * @param bundle  resource bundle
     * @param key  property key
     * @return String value of the property. Returns <b>null</b> if the property isn't present or is an empty String
     */
    protected String getPropertyValue(final ResourceBundle bundle, final String key)
    {
        String value = null;
        try
        {
            value = bundle.getString(key);
        }
        catch (MissingResourceException ex)
        {
            return null;
        }
        if (value == null || value.trim().length() == 0)
        {
            return null;
        }
        else
        {
            return value.trim();
        }
    }

    /**
     * Helper method to search for a set of properties in the resource bundle.
     * 
     * @param bundle  resource bundle
     * @param keyPrefix  property key prefix 
     * @param keySuffix  property key suffix
     * @return {@link Set} with the values of all found properties
     */
    protected Set<String> getPropertyValues(final ResourceBundle bundle, final String keyPrefix, final String keySuffix)
    {
        Set<String> valueList = new HashSet<String>();
        int index = 0;
        while (true)
        {
            final String prefix = keyPrefix + index + '.';
            String value = getPropertyValue(bundle, prefix + keySuffix);
            if (value == null)
                break;
            valueList.add(value);
            ++index;
        }
        return valueList;
    }

    /**
     * @return the definitions file name with the complete path.
     */
    protected String getDefinitionsFilePath()
    {
        return definitionsFilePath;
    }

    /**
     * @return the start organization name from configuration or the default start organization name
     */
    protected String getStartOrganizationName()
    {
        if (startOrganizationName == null)
        {
            return DEFAULT_START_ORGANIZATION_NAME;
        }
        else
        {
            return startOrganizationName;
        }
    }

    /**
     * This method will return the domain which is used as scope for searching applications. 
     * Depending on the organization the applications are searched for in either the organization 
     * domain or in the owning domain of the organization.
     * @param organization The organization defining the type of applications to be searched for.
     * @return If the organization's type code is 50, this will return the owning domain of the
     * organization, or the organization domain otherwise.
     */
    protected Domain getApplicationSearchDomain(final Organization organization)
    {
        if (50 == organization.getTypeCode())
        {
            return organization.getOwningDomain();
        }
        return organization.getOrganizationDomain();
    }
    
    /**
     * This method will return the domain where the applications linked to the repository are to be searched 
     * for. 
     * @param repository The repository to be used to search for the corresponding applications.
     * @return The domain owning the repository
     */
    protected Domain getApplicationSearchDomain(final Repository repository)
    {
        return repository.getOwningDomain();
    }
    
    /**
     * Helper method to determine the application to domain relation domain, which will be the 
     * organization domain.
     * 
     * @param organization  current organization 
     * @return the organization domain
     */
    protected Domain getRelationDomain(final Organization organization)
    {
        return organization.getOrganizationDomain();
    }
}
