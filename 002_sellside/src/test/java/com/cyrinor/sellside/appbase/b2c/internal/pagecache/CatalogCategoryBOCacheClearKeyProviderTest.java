/*
 * Checks three page-cache clear-key providers, for catalog categories, products and promotions, by
 * recording the constructor arguments of each `PageCacheClearKey` they create: a collection of
 * keywords and a collection of sites. Sites are found through a mocked `DomainMgr`, where
 * `site(uuid)` stubs a repository domain with that UUID whose site is returned. The category test
 * also stubs a JDBC connection reached through `ORMMgr` that yields two channel domain UUIDs for
 * its catalog. Each test also checks the keywords given for class clear keys and rejects an input
 * that is not a business object.
 */
package com.cyrinor.sellside.appbase.b2c.internal.pagecache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKey;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.catalog.capi.CatalogBO;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.marketing.capi.abtest.ABTest;
import com.cyrinor.component.marketing.capi.promotion.abtest.PromotionBOABTestExtension;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.promotion.capi.PromotionBO;
import com.cyrinor.component.promotion.capi.PromotionBORepository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

/**
 * Page-cache clear keys of changed categories, products and promotions: their keywords and the sites whose pages go.
 */
class CatalogCategoryBOCacheClearKeyProviderTest
{
    private final DomainMgr domainMgr = mock(DomainMgr.class);

    /**
     * One entry per clear key built: index 0 holds its keywords and index 1 its sites.
     */
    private final List<List<?>> clearKeys = new ArrayList<>();

    /**
     * Construction mocking stays active on the current thread until it is closed, so teardown
     * closes it before the next test.
     */
    private MockedConstruction<PageCacheClearKey> constructed;

    @BeforeEach
    void setUpHost()
    {
        NamingMgr.register(DomainMgr.class, domainMgr);
        // the arguments each clear key is made of
        constructed = mockConstruction(PageCacheClearKey.class,
                        (key, construction) -> clearKeys.add(construction.arguments()));
    }

    @AfterEach
    void clearHost()
    {
        // Closed first, so no further clear keys are intercepted or recorded.
        constructed.close();
        NamingMgr.clear();
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * Returns the site, not the repository domain; the providers are expected to look up the
     * domain by UUID and then ask it for its site.
     */
    private Domain site(String uuid)
    {
        Domain site = mock(Domain.class);
        Domain repository = mock(Domain.class);
        when(repository.getSite()).thenReturn(site);
        when(domainMgr.getDomainByUUID(uuid)).thenReturn(repository);
        return site;
    }

    /**
     * A clear key that identifies only a class; the tests use it to ask which keywords that class
     * maps to.
     */
    private static ClassCacheClearKey classKey(Class<?> type)
    {
        ClassCacheClearKey key = mock(ClassCacheClearKey.class);
        when(key.getIdentifiedClass()).thenAnswer(call -> type);
        return key;
    }

    @Test
    @SuppressWarnings("unchecked")
    void categoryClearsItsAndItsParentsKeysInItsSiteAndTheSitesSharingItsCatalog() throws Exception
    {
        Connection connection = mock(Connection.class);
        PreparedStatement statement = mock(PreparedStatement.class);
        ResultSet rows = mock(ResultSet.class);
        when(connection.prepareStatement(org.mockito.ArgumentMatchers.anyString())).thenReturn(statement);
        when(statement.getResultSet()).thenReturn(rows);
        // Two rows, then the end: next() answers true, true, false, and getString(1) gives
        // channel-1, then channel-2.
        when(rows.next()).thenReturn(true, true, false);
        when(rows.getString(1)).thenReturn("channel-1", "channel-2");
        // Deep stubs let the whole chain down to the current connection be stubbed in one
        // statement.
        ORMMgr ormMgr = mock(ORMMgr.class, RETURNS_DEEP_STUBS);
        when(ormMgr.getORMEngine().getJDBCManager().getCurrentConnection()).thenReturn(connection);
        NamingMgr.register(ORMMgr.class, ormMgr);
        Domain first = site("channel-1");
        Domain second = site("channel-2");
        // The site of the category's own domain; the expected sites are the two channel sites plus
        // this one.
        Domain own = mock(Domain.class);

        PersistentObject catalogPO = mock(PersistentObject.class);
        when(catalogPO.getUUID()).thenReturn("catalog-uuid");
        PersistentObjectBOExtension<PersistentObject> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(catalogPO);
        CatalogBO catalog = mock(CatalogBO.class);
        // The catalog's UUID is reached through its persistent-object extension and is expected as
        // the first parameter of the query.
        when(catalog.getExtension("PersistentObjectBOExtension")).thenReturn(poExtension);
        CatalogCategoryBO parent = mock(CatalogCategoryBO.class);
        when(parent.getCacheKeys()).thenReturn(new HashSet<>(Arrays.asList("Shoes")));
        CatalogCategoryBO category = mock(CatalogCategoryBO.class);
        when(category.getCacheKeys()).thenReturn(new HashSet<>(Arrays.asList("Boots")));
        when(category.getParentCatalogCategoryBO()).thenReturn(parent);
        when(category.getCatalogBO()).thenReturn(catalog);
        Domain categoryDomain = mock(Domain.class);
        when(categoryDomain.getSite()).thenReturn(own);
        when(category.getDomain()).thenReturn(categoryDomain);
        CatalogCategoryBOCacheClearKeyProvider provider = new CatalogCategoryBOCacheClearKeyProvider();

        assertTrue(provider.canProvideCacheClearKey(category));
        // Provided twice, yet the statement is expected to be prepared only once, so the sites
        // sharing the catalog are looked up once and reused.
        provider.provideCacheClearKey(category);
        provider.provideCacheClearKey(category);

        // Only the first recorded key is examined; its keywords hold the category's keys, its
        // parent's keys and the category class name.
        Collection<String> keywords = (Collection<String>)clearKeys.get(0).get(0);
        assertTrue(keywords.containsAll(Arrays.asList("Boots", "Shoes", CatalogCategory.class.getName())));
        assertEquals(new HashSet<>(Arrays.asList(first, second, own)), new HashSet<>((Collection<Domain>)clearKeys.get(0).get(1)));
        verify(statement).setString(1, "catalog-uuid");
        verify(connection, times(1)).prepareStatement(org.mockito.ArgumentMatchers.anyString());
        // A class key for `CatalogCategory` maps to that class name, a `Product` key maps to no
        // keywords, and a plain string is not accepted.
        assertEquals(Set.of(CatalogCategory.class.getName()), provider.getKeywords(classKey(CatalogCategory.class)));
        assertTrue(provider.getKeywords(classKey(Product.class)).isEmpty());
        assertFalse(provider.canProvideKeywords("text"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void productClearsItsKeysInTheSiteOfItsRepository()
    {
        // The site is keyed by the product repository's ID.
        Domain site = site("repo-uuid");
        ProductBORepository repository = mock(ProductBORepository.class);
        when(repository.getRepositoryID()).thenReturn("repo-uuid");
        ProductBO product = mock(ProductBO.class);
        when(product.getCacheKeys()).thenReturn(Arrays.asList("SKU-1", "SKU-1-master"));
        when(product.getRepository()).thenReturn(repository);
        ProductBOCacheClearKeyProvider provider = new ProductBOCacheClearKeyProvider();

        provider.provideCacheClearKey(product);

        // The product's key list is expected back as a set of keywords.
        assertEquals(new HashSet<>(Arrays.asList("SKU-1", "SKU-1-master")), clearKeys.get(0).get(0));
        assertEquals(Set.of(site), clearKeys.get(0).get(1));
        // The product's own keywords are expected to include the `Product` class name, while a
        // class key for `ProductBO` maps to the `ProductBO` name.
        assertTrue(provider.getKeywords(product).containsAll(Arrays.asList("SKU-1", Product.class.getName())));
        assertEquals(Set.of(ProductBO.class.getName()), provider.getKeywords(classKey(ProductBO.class)));
        assertTrue(provider.getKeywords(classKey(CatalogCategory.class)).isEmpty());
        assertFalse(provider.canProvideCacheClearKey("text"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void promotionClearsItsIDAndItsABTestsInTheSiteOfThePromotionRepository()
    {
        Domain site = site("promotions-uuid");
        PromotionBORepository repository = mock(PromotionBORepository.class);
        when(repository.getRepositoryID()).thenReturn("promotions-uuid");
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getRepository("PromotionBORepository")).thenReturn(repository);
        CurrentApplicationBOProvider applicationProvider = mock(CurrentApplicationBOProvider.class);
        when(applicationProvider.get()).thenReturn(application);
        // The provider reaches the promotion repository through the current application provider,
        // which it gets by member injection from the registry below.
        NamingMgr.register(CurrentApplicationBOProvider.class, applicationProvider);
        ABTest test = mock(ABTest.class);
        when(test.getId()).thenReturn("AB-1");
        PromotionBOABTestExtension abTests = mock(PromotionBOABTestExtension.class);
        when(abTests.getAssignedABTests()).thenReturn(Arrays.asList(test));
        PromotionBO promotion = mock(PromotionBO.class);
        when(promotion.getID()).thenReturn("P-1");
        when(promotion.getExtension("ABTest")).thenReturn(abTests);
        PromotionBOCacheClearKeyProvider provider = new PromotionBOCacheClearKeyProvider();
        NamingMgr.injectMembers(provider);

        provider.provideCacheClearKey(promotion);

        // The keywords are the promotion ID, the `ABTest` class name and the ID of each assigned
        // A/B test.
        assertEquals(Set.of("P-1", ABTest.class.getName(), "AB-1"), clearKeys.get(0).get(0));
        assertEquals(Set.of(site), clearKeys.get(0).get(1));
        // This promotion has no "ABTest" extension stubbed, so Mockito gives null for it; its
        // keywords are still expected to include the `ABTest` class name, plus the `PromotionBO`
        // class name.
        PromotionBO untested = mock(PromotionBO.class);
        when(untested.getID()).thenReturn("P-2");
        assertEquals(Set.of("P-2", PromotionBO.class.getName(), ABTest.class.getName()), provider.getKeywords(untested));
    }
}
