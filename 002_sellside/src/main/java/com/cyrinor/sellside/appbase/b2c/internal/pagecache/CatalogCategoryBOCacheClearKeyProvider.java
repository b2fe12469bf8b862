/*
 * Supplies page cache keywords and clear keys for catalog categories. getKeywords builds keyword
 * sets from a category and its parent, or from a class-based clear key. provideCacheClearKey pairs
 * those keywords with the category's own site plus every site that shares the category's catalog.
 * The sharing sites come from a database query per catalog and are held in a map kept on this
 * provider instance. Access to that map goes through a synchronized method.
 */
package com.cyrinor.sellside.appbase.b2c.internal.pagecache;

import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKey;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider;
import com.cyrinor.beehive.xcs.capi.cache.CatalogCategoryPageCacheClearKeyProvider;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@SuppressWarnings("deprecation")
public class CatalogCategoryBOCacheClearKeyProvider extends CatalogCategoryPageCacheClearKeyProvider
	implements PageCacheKeywordsProvider
{
    /**
     * Maps catalog UUID to the sites sharing that catalog; filled lazily by getSharingDomains, and
     * entries are not removed anywhere in this class.
     */
    private Map<String, Collection<Domain>> catalogSharingDomains = new HashMap<String, Collection<Domain>>();

	public Collection<String> getKeywords(Object obj)
	{
		// Stays an empty set for null or unsupported objects.
		Collection<String> keywords = new HashSet<String>();
		if (obj != null)
		{
			if (obj instanceof CatalogCategoryBO)
			{
				CatalogCategoryBO catalogCategoryBO = (CatalogCategoryBO) obj;
				// The category's cache keys become the result collection itself, and the lines
				// below add to that collection.
				keywords = catalogCategoryBO.getCacheKeys();
				if (catalogCategoryBO.getParentCatalogCategoryBO() != null)
				{
					// Parent keys are included so that pages built around the parent category are
					// cleared together with the child.
					keywords.addAll(catalogCategoryBO.getParentCatalogCategoryBO().getCacheKeys());
				}
				keywords.add(catalogCategoryBO.getClass().getName());
				// Both the concrete BO class name and the CatalogCategory name are added so pages
				// tagged with either class are matched.
				keywords.add(CatalogCategory.class.getName());
			}
 			else if (obj instanceof ClassCacheClearKey)
			{
				Class<?> selectiveClass = ((ClassCacheClearKey) obj).getIdentifiedClass();
				// Only catalog-category types count; for example a clear key for a product class
				// yields an empty set.
				if (CatalogCategoryBO.class.isAssignableFrom(selectiveClass) || CatalogCategory.class.isAssignableFrom(selectiveClass))
				{
					keywords.add(selectiveClass.getName());
				}
			}
		}
		return keywords;
	}

	/**
     * @see com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKeyProvider#provideCacheClearKey(java.lang.Object)
	 */
	@Override
    public PageCacheClearKey provideCacheClearKey(Object object)
	{
	     // Callers must check canProvideCacheClearKey first, since any other type fails this cast.
	     CatalogCategoryBO catalogCategoryBO = (CatalogCategoryBO) object;
         // Copied into a new set so that adding the category's site below does not change the set
         // cached in catalogSharingDomains.
         Collection<Domain> affectedDomains = new HashSet<Domain>(getSharingDomains(catalogCategoryBO));
         affectedDomains.add(catalogCategoryBO.getDomain().getSite());

		return new PageCacheClearKey(getKeywords(catalogCategoryBO), affectedDomains);
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKeyProvider#canProvideCacheClearKey(java.lang.Object)
	 */
	@Override
    public boolean canProvideCacheClearKey(Object object)
	{
	    return (object instanceof CatalogCategoryBO);
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider#canProvideKeywords(java.lang.Object)
	 */
	@Override
    public boolean canProvideKeywords(Object obj)
	{
	    return (obj instanceof CatalogCategoryBO || obj instanceof ClassCacheClearKey);
	}

    /**
     * Synchronized so that concurrent callers read and fill the shared map without interfering.
     */
    private synchronized Collection<Domain> getSharingDomains(CatalogCategoryBO category)
    {
        // if the sharing domains of the catalog are already cached, return them immediately.
        String catalogUUID = ((PersistentObjectBOExtension)category.getCatalogBO()
                        .getExtension("PersistentObjectBOExtension"))
                        .getPersistentObject().getUUID();
        if (catalogSharingDomains.containsKey(catalogUUID))
        {
            return catalogSharingDomains.get(catalogUUID);
        }

        // query database for sharing domains
        Collection<Domain> sharingDomains = new HashSet<Domain>();
        // Selects repository domains that hold a proxy catalog in the same catalog domain as the
        // given master catalog and belong to a channel of the master catalog's domain.
        String sql =
                        "SELECT DISTINCT channel.repositorydomainid " +
                        "FROM Catalog master, Catalog proxy, Repository channel " +
                        "WHERE master.uuid = ? " +
                        "AND channel.domainid = master.domainid AND proxy.catalogdomainid = master.catalogdomainid " +
                        "AND proxy.domainid = channel.repositorydomainid";
        PreparedStatement ps = null;
        Connection conn = null;
        ResultSet result = null;
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        try
        {
            conn = NamingMgr.getManager(ORMMgr.class).getORMEngine().getJDBCManager().getCurrentConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, catalogUUID);
            ps.execute();
            result = ps.getResultSet();

            while (result.next())
            {
                String repoDomainID = result.getString(1);
                // Each repository domain is mapped to its site; since the result is a set, two
                // repositories on one site add that site once.
                Domain site = domainMgr.getDomainByUUID(repoDomainID).getSite();
                sharingDomains.add(site);
            }
        }
        catch (SQLException e)
        {
            // After a query error only the stack trace is printed; the sites gathered so far,
            // possibly none, are still cached and returned below.
            e.printStackTrace();
        }
        finally
        {
            // be sure to always close a connection
            if (result != null)
            {
                try
                {
                    result.close();
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
            if (ps != null)
            {
                try
                {
                    ps.close();
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // save in cache
        catalogSharingDomains.put(catalogUUID, sharingDomains);
        // A catalog's sites are looked up at most once per provider instance; later calls return
        // the same collection object.
        return sharingDomains;
    }
}
