/*
 * Supplies page cache keywords and clear keys for products. getKeywords tags a product's pages
 * with its cache keys and class names, or answers a class-based clear key for product types.
 * provideCacheClearKey uses only the product's cache keys and the site of the product's repository
 * domain.
 */
package com.cyrinor.sellside.appbase.b2c.internal.pagecache;

import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKey;
import com.cyrinor.beehive.xcs.capi.cache.ProductPageCacheClearKeyProvider;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.product.capi.ProductBO;

import java.util.Collection;
import java.util.HashSet;

/**
 * See super class
 */
@SuppressWarnings("deprecation")
public class ProductBOCacheClearKeyProvider extends ProductPageCacheClearKeyProvider
{
    @Override
    public Collection<String> getKeywords(Object obj)
    {
        // Stays empty for null or unsupported objects.
        Collection<String> keywords = new HashSet<String>();

        if (obj instanceof ProductBO)
        {
            ProductBO productBO = (ProductBO) obj;
            keywords.addAll(productBO.getCacheKeys());
            keywords.add(productBO.getClass().getName());
            // Both the concrete BO class name and the Product name are added so pages tagged with
            // either are matched.
            keywords.add(Product.class.getName());
        }
        else if (obj instanceof ClassCacheClearKey)
        {
            Class<?> selectiveClass = ((ClassCacheClearKey) obj).getIdentifiedClass();
            // Only product types count; any other class yields an empty set.
            if (ProductBO.class.isAssignableFrom(selectiveClass) || Product.class.isAssignableFrom(selectiveClass))
            {
                keywords.add(selectiveClass.getName());
            }
        }

        return keywords;
    }

    @Override
    public PageCacheClearKey provideCacheClearKey(Object obj)
    {
        Collection<String> keywords = new HashSet<String>();
        Collection<Domain> affectedSites = new HashSet<Domain>();

        // Callers must check canProvideCacheClearKey first, since any other type fails this cast.
        ProductBO productBO = (ProductBO) obj;
        // Unlike getKeywords, the clear key holds only the product's cache keys, without class
        // names.
        keywords.addAll(productBO.getCacheKeys());

        // The repository ID is used as a domain UUID, and that domain's site is the only site
        // cleared.
        Domain productDomain = NamingMgr.getManager(DomainMgr.class).getDomainByUUID(
                                        productBO.getRepository().getRepositoryID());
        affectedSites.add(productDomain.getSite());

        return new PageCacheClearKey(keywords, affectedSites);
    }

    @Override
    public boolean canProvideCacheClearKey(Object obj)
    {
        return (obj instanceof ProductBO);
    }

    @Override
    public boolean canProvideKeywords(Object obj)
    {
        return (obj instanceof ProductBO || obj instanceof ClassCacheClearKey);
    }

}
