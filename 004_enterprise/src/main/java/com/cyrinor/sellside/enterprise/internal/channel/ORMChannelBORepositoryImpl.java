/*
 * Lists, looks up, creates and deletes channel business objects for the RepositoryBO it extends,
 * keeping each channel as a catalog Repository inside that repository's domain. Lookups by ID and
 * by type go through MVCatalogMgr, while the full listing runs the named query
 * "channel/GetAllChannels" on the ORM engine's current JDBC connection; each found Repository is
 * wrapped by the ChannelBOFactory, with create used for single lookups and new channels and get
 * used for listings. Creating a channel makes a catalog repository with type code 22, copies the
 * parent domain's site onto the new domain, and then builds the channel's directories under the
 * site share directory through the nested FileStructureCreationProvider. The injected managers are
 * filled by the object graph in the two-argument constructor.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import com.google.inject.Inject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.internal.localization.LocaleMgrImpl;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.repository.capi.AbstractDomainRepositoryBOExtension;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBOFactory;
import com.cyrinor.sellside.enterprise.capi.channel.RepositoryBOChannelExtension;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Concrete implementation of a ChannelBORepository extension to a RepositoryBO.
 * <P>
 * This extension constructs and properly initializes channel reference object for the given
 * subclass.
 * <P>
 */
public class ORMChannelBORepositoryImpl extends AbstractDomainRepositoryBOExtension implements
                RepositoryBOChannelExtension
{

    /**
     * Mountain View channel manager
     */
    @Inject
    private MVCatalogMgr mvCatalogMgr;

    /**
     * Query manager
     */
    @Inject
    private QueryMgr queryMgr;
    
    /**
     * The locale manager 
     */
    @Inject
    private LocaleMgr localeMgr;

    /**
     * Provider which creates the file structure of new channels.
     */
    FileStructureCreationProvider fileStructureCreationProvider;

    /**
     * Factory which creates channel BO instances based on channel BMCs.
     */
    private ChannelBOFactory channelBOFactory;

    /**
     * Construct the channel repository extension with the default file structure provider and
     * channel BO factory.
     *
     * @param extensionID     The ID of this extension
     * @param extendedObject  The repository this extension extends
     */
    public ORMChannelBORepositoryImpl(String extensionID, RepositoryBO extendedObject)
    {
        // Chains to the four-argument constructor with the default provider and factory, so both
        // fields are set before member injection runs below.
        this(extensionID, extendedObject, new FileStructureCreationProvider(), new ChannelBOFactoryImpl());
        
        // Fills the @Inject fields mvCatalogMgr, queryMgr and localeMgr; the four-argument
        // constructor does not run this injection itself, so callers of that constructor must
        // supply the managers by other means.
        NamingMgr.getObjectGraph().injectMembers(this);
    }

    /**
     * Constructor taking the provider and factory instances to be used.
     *
     * @param extensionID                   The ID of this extension
     * @param extendedObject                The repository this extension extends
     * @param fileStructureCreationProvider instance to be used for creating a file structure
     * @param channelBOFactory              instance to be used for creating ChannelBOs
     */
    public ORMChannelBORepositoryImpl(String extensionID, RepositoryBO extendedObject,
                    FileStructureCreationProvider fileStructureCreationProvider, ChannelBOFactory channelBOFactory)
    {
        super(extensionID, extendedObject);
        // Kept as constructor arguments so another provider or factory can be passed in place of
        // the defaults.
        this.fileStructureCreationProvider = fileStructureCreationProvider;
        this.channelBOFactory = channelBOFactory;
    }

    /**
     * @see ChannelBORepository#deleteChannelBO(String)
     */
    @Override
    public void deleteChannelBO(String channelID)
    {
        // Resolves the ID within this extension's domain first; the ID must name an existing
        // channel, since the lookup returns null for an unknown one and the result is passed on
        // unchecked.
        deleteChannelBO(getChannelBOByID(channelID));
    }

    /**
     * Delete a channelBO.
     *
     * @param channel the channelBO to be deleted.
     */
    @Override
    public void deleteChannelBO(ChannelBO channel)
    {
        // Deletion is left to the channel object; for ORMChannelBOImpl this runs the base delete
        // and then removes the backing catalog repository.
        channel.delete();
    }

    /**
     * Get the RepositoryBO ID to which this channel repository belongs.
     */
    public String getRepositoryID()
    {
        // The extended object is the RepositoryBO this extension was constructed with, so the cast
        // matches the constructor argument.
        return ((RepositoryBO)getExtendedObject()).getID();
    }

    /**
     * @see ChannelBORepository#getChannelBOByID(String)
     */
    @Override
    public ChannelBO getChannelBOByID(String channelID)
    {
        // The lookup is scoped to this extension's domain, so a channel ID from another domain
        // yields null here.
        Repository mvChannelRepository = mvCatalogMgr.getRepository(getDomain(), channelID);
        if (mvChannelRepository == null)
        {
            return null;
        }
        else
        {
            // Single lookups build the BO with the factory's create method, whereas the listing
            // methods use its get method.
            return channelBOFactory.create(mvChannelRepository, this, getContext());

        }
    }

    /**
     * @see ChannelBORepository#getChannelByID(String)
     */
    @Override
    @Deprecated
    public ChannelBO getChannelByID(String channelID)
    {
        return getChannelBOByID(channelID);
    }

    /**
     * @see ChannelBORepository#getChannelBOByName(String)
     */
    @Override
    public ChannelBO getChannelBOByName(String name)
    {
        // Loads the complete channel list through the query on every call and scans it linearly;
        // the first channel whose name equals the argument exactly, case included, is returned,
        // and null when none matches.
        Iterator<ChannelBO> iter = getChannelBOs().iterator();

        while (iter.hasNext())
        {
            ChannelBO channel = iter.next();
            if (channel.getName().equals(name))
            {
                return channel;
            }
        }

        return null;
    }

    /**
     * @see ChannelBORepository#getChannelByName(String)
     */
    @Override
    @Deprecated
    public ChannelBO getChannelByName(String name)
    {
        return getChannelBOByName(name);
    }

    /**
     * @see ChannelBORepository#getChannelBOs()
     */
    @Override
    public Collection<ChannelBO> getChannelBOs()
    {
        Domain domain = getDomain();
        // The query definition is loaded relative to this extension's domain, and the same domain
        // is also passed as a query parameter below.
        Query query = queryMgr.loadQuery(domain, "channel/GetAllChannels");
        Map<String, Object> parameters = new HashMap<String, Object>();
        // Parameters fix the sort to "namelink", the proxy flag to 0 and the locale to the lead
        // locale, which is read from the LocaleMgr looked up by name rather than from the injected
        // localeMgr field.
        parameters.put("SortBy", "namelink");
        parameters.put("ProxyFlag", 0);
        parameters.put("Domain", domain);
        parameters.put("LocaleInformation", ((LocaleMgrImpl)NamingMgr.getInstance().lookupManager("LocaleMgr")).getLeadLocale()); 

        query.setParameters(parameters, Collections.<String> emptySet());

        QueryContext qContext = new QueryContext();
        List<ChannelBO> channels = new ArrayList<ChannelBO>();

        try
        {
            // Runs the query on the ORM engine's current JDBC connection; an SQLException here is
            // turned into an unchecked RuntimeException, so callers never see a checked exception.
            qContext.setJDBCConnection(((ORMMgr)NamingMgr.getManager(ORMMgr.class)).getORMEngine().getJDBCManager()
                            .getCurrentConnection());
        }
        catch (SQLException e1)
        {
            throw new RuntimeException("Could not get current database connection", e1);
        }

        try
        {
            // Results arrive as catalog Repository objects in the query's sort order, and that
            // order is kept in the returned list.
            Iterator<Repository> repositories = queryMgr.executeObjectsQuery(query, qContext);

            while (repositories.hasNext())
            {
                Repository mvChannelRepository = repositories.next();
                ChannelBO channel = channelBOFactory.get(mvChannelRepository, this, getContext());

                channels.add(channel);
            }
        }
        catch (QueryRejectedException ex)
        {
            // a rejected query returns the channels collected so far
        }

        return channels;
    }

    /**
     * @see ChannelBORepository#getChannelBOs(int)
     */
    @Override
    public Collection<ChannelBO> getChannelBOs(int channelTypeCode)
    {
        // Defaults the proxy flag to false.
        return getChannelBOs(channelTypeCode, false);
    }

    /**
     * @see ChannelBORepository#getChannelBOs(int, boolean)
     */
    @Override
    public Collection<ChannelBO> getChannelBOs(int channelTypeCode, boolean proxyFlag)
    {
        List<ChannelBO> channels = new ArrayList<ChannelBO>();

        // Unlike the no-argument listing, filtering by type code and proxy flag is done by the
        // catalog manager, without the named query or locale.
        Iterator<Repository> mvChannelRepositories = mvCatalogMgr.getRepositories(getDomain(), channelTypeCode,
                        proxyFlag);

        while (mvChannelRepositories.hasNext())
        {
            Repository mvChannelRepository = mvChannelRepositories.next();
            ChannelBO channel = channelBOFactory.get(mvChannelRepository, this, getContext());

            channels.add(channel);
        }

        return channels;
    }

    /**
     * @see ChannelBORepository#getChannelBOs(Class...)
     */
    @Deprecated
    @Override
    public Collection<ChannelBO> getChannelBOs(
                    Class<? extends BusinessObjectExtension<? extends ChannelBO>>... extensionTypes)
    {
        // A channel is kept if it has at least one of the given extensions; the break after adding
        // stops a channel from being added once per matching type. An exception from getExtension
        // also ends the scan for that channel, so with types [A, B], a channel that lacks A and
        // throws on B is left out. An empty type list gives an empty result.
        Collection<ChannelBO> channels = getChannelBOs();
        Collection<ChannelBO> applicableChannels = new ArrayList<ChannelBO>(channels.size());

        for (ChannelBO channel : channels)
        {
            for (Class<? extends BusinessObjectExtension<?>> extensionType : extensionTypes)
            {
                try
                {
                    if (channel.getExtension(extensionType) != null)
                    {
                        applicableChannels.add(channel);
                        break;
                    }
                }
                catch (Exception e)
                {
                    break;
                }
            }
        }

        return applicableChannels;
    }

    /**
     * @see ChannelBORepository#getChannelBOs(Class)
     */
    @Override
    public Collection<ChannelBO> getChannelBOs(
                    Class<? extends BusinessObjectExtension<? extends ChannelBO>> extensionType)
    {
        // Same filter for a single extension type, but here an exception from getExtension
        // propagates to the caller instead of excluding the channel.
        Collection<ChannelBO> channels = getChannelBOs();
        Collection<ChannelBO> applicableChannels = new ArrayList<ChannelBO>(channels.size());

        for (ChannelBO channel : channels)
        {
            if (channel.getExtension(extensionType) != null)
            {
                applicableChannels.add(channel);
            }
        }

        return applicableChannels;
    }

    /**
     * @see ChannelBORepository#createChannelBO(String)
     */
    @Override
    public ChannelBO createChannelBO(String channelID)
    {
        // Uses the same type code 22 as the named overload, but sets no display name or
        // description.
        Repository mvChannelRepository = createChannelBO(channelID, 22);
        ChannelBO channelBO = channelBOFactory.create(mvChannelRepository, this, getContext());

        return channelBO;
    }

    /**
     * @see ChannelBORepository#createChannelBO(String, String, String, LocaleInformation)
     */
    @Override
    public ChannelBO createChannelBO(String channelID, String channelName, String channelDescription,
                    LocaleInformation locale)
    {
        Repository mvChannelRepository = createChannelBO(channelID, 22);
        // The locale check runs only after the catalog repository and its directories have been
        // created, so an IllegalStateException here is raised after those steps are done.
        if (locale == null)
        {
            locale = localeMgr.getLeadLocale();
            if (locale == null)
            {
                throw new IllegalStateException("No locale given and no lead locale available.");
            }
        }
        // Name and description are stored for that one locale only.
        mvChannelRepository.setDisplayName(channelName, locale);
        mvChannelRepository.setShortDescription(channelDescription, locale);

        ChannelBO channelBO = channelBOFactory.create(mvChannelRepository, this, getContext());

        return channelBO;
    }

    private Repository createChannelBO(String channelID, int channelType)
    {
        // Creates the catalog repository inside this extension's domain with the given type code
        // and ID.
        Repository mvChannelRepository = mvCatalogMgr.createRepository(getDomain(), channelType, channelID);
        // The new domain takes the parent domain's site; this must precede the file structure
        // step, which builds every path from unit.getSite().getDomainName().
        mvChannelRepository.getDomain().setSite(getDomain().getSite());

        this.fileStructureCreationProvider.createUnitFileStructure(mvChannelRepository.getDomain());
        return mvChannelRepository;
    }

    /**
     * The FileStructureCreationProvider provides functionality which can be used to create
     * the file structure of a channel unit.
     */
    public static class FileStructureCreationProvider
    {

        /**
         * create the unit file structure.
         *
         * @param unit
         *
         * @throws SystemException
         */
        public void createUnitFileStructure(Domain unit) throws SystemException
        {
            // Builds the versioned static directory first and then the unversioned units and impex
            // tree; both are rooted at the site share directory.
            createActiveSiteUnitsDirectory(unit);
            createUnitsPartFileStructure(unit);
        }

        /**
         * creates the unit structure - static directory for active site. This makes sure the
         * directory exists before we try to copying resources into it.
         *
         * @param unit
         *
         * @throws SystemException
         */
        private void createActiveSiteUnitsDirectory(Domain unit) throws SystemException
        {
            String siteName = unit.getSite().getDomainName();
            String unitName = unit.getDomainName();
            // When the site has no active version, the path falls back to version "1", so a site
            // "SiteA" and unit "UnitB" give share/SiteA/1/units/UnitB/static.
            String version = FileUtils.getActiveVersion(siteName);

            if (version == null)
            {
                version = "1";
            }

            StringBuilder sb = new StringBuilder();
            sb.append(FileUtils.getSiteShareDirectory());
            sb.append(File.separator).append(siteName);
            sb.append(File.separator).append(version);
            sb.append(File.separator).append("units");
            sb.append(File.separator).append(unitName);
            sb.append(File.separator).append("static");

            File staticDir = new File(sb.toString());
            // mkdirs creates every missing parent; its boolean result is not checked, so an
            // already existing directory is not treated as an error.
            staticDir.mkdirs();
        }

        /**
         * Create the file structure for:
         *
         * units/-unitID-
         * units/-unitID-/impex/archive
         * units/-unitID-/impex/config
         * units/-unitID-/impex/export
         * units/-unitID-/impex/loader/dat
         * units/-unitID-/impex/loader/del
         * units/-unitID-/impex/loader/log
         * units/-unitID-/impex/loader/script
         * units/-unitID-/impex/log
         * units/-unitID-/impex/script
         * units/-unitID-/impex/src
         * units/-unitID-/impex/temp
         *
         * @param unit the channel (unit)
         *
         * @throws SystemException
         */
        private void createUnitsPartFileStructure(Domain unit) throws SystemException
        {
            String siteName = unit.getSite().getDomainName();
            String unitName = unit.getDomainName();

            // Unlike the static directory, this path has no version segment:
            // share/site/units/unit.
            StringBuffer pathUnit = new StringBuffer(FileUtils.getSiteShareDirectory());
            pathUnit.append(File.separator).append(siteName);
            pathUnit.append(File.separator).append("units");
            pathUnit.append(File.separator).append(unitName);

            File directoryPath = new File(pathUnit.toString());
            directoryPath.mkdirs();

            // The impex prefix ends with a separator, so each subdirectory below is formed by
            // appending only its name.
            StringBuffer pathImpex = new StringBuffer(pathUnit.toString());
            pathImpex.append(File.separator).append("impex");
            pathImpex.append(File.separator);

            StringBuilder subPath = new StringBuilder(pathImpex.toString());
            subPath.append("archive");
            directoryPath = new File(subPath.toString());
            directoryPath.mkdirs();

            subPath = new StringBuilder(pathImpex.toString());
            subPath.append("config");
            directoryPath = new File(subPath.toString());
            directoryPath.mkdirs();

            subPath = new StringBuilder(pathImpex.toString());
            subPath.append("export");
            directoryPath = new File(subPath.toString());
            directoryPath.mkdirs();

            StringBuilder subPathLoader = new StringBuilder(pathImpex.toString());
            // The prefix already ends with a separator, so the path text holds a doubled separator
            // before "loader", which java.io.File collapses when it normalizes the path.
            subPathLoader.append(File.separator).append("loader");
            subPathLoader.append(File.separator);

            subPath = new StringBuilder(subPathLoader.toString());
            subPath.append("dat");
            directoryPath = new File(subPath.toString());
            directoryPath.mkdirs();

            subPath = new StringBuilder(subPathLoader.toString());
            subPath.append("del");
            directoryPath = new File(subPath.toString());
            directoryPath.mkdirs();

            subPath = new StringBuilder(subPathLoader.toString());
            subPath.append("log");
            directoryPath = new File(subPath.toString());
            directoryPath.mkdirs();

            subPath = new StringBuilder(subPathLoader.toString());
            subPath.append("script");
            directoryPath = new File(subPath.toString());
            directoryPath.mkdirs();

            // These log and script directories sit directly under impex, separate from the
            // loader/log and loader/script directories created above.
            subPath = new StringBuilder(pathImpex.toString());
            subPath.append("log");
            directoryPath = new File(subPath.toString());
            directoryPath.mkdirs();

            subPath = new StringBuilder(pathImpex.toString());
            subPath.append("script");
            directoryPath = new File(subPath.toString());
            directoryPath.mkdirs();

            subPath = new StringBuilder(pathImpex.toString());
            subPath.append("src");
            directoryPath = new File(subPath.toString());
            directoryPath.mkdirs();

            subPath = new StringBuilder(pathImpex.toString());
            subPath.append("temp");
            directoryPath = new File(subPath.toString());
            directoryPath.mkdirs();
        }
    }
}
