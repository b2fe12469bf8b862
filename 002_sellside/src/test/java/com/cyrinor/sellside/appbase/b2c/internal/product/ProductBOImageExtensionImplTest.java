/*
 * Tests the image extension that ProductBOImageExtensionFactory creates for a product, with the
 * host wired up entirely from mocks. The product's repository ID "products-uuid" resolves to a
 * domain whose UUID "images-uuid" finds a repository. That repository's ImageBORepository
 * extension leads to a definition repository with ID "definitions-uuid", which resolves to
 * definitionDomain. The RepositoryBORepository is reached through a TestEngine context that is
 * published as the "BOContext" app variable. One test checks how the image container is created
 * for variations and for other products. The other checks which image set definitions are
 * collected from the product's categories and their parents.
 */
package com.cyrinor.sellside.appbase.b2c.internal.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.image.capi.ImageBORepository;
import com.cyrinor.component.image.capi.ImageContainerBO;
import com.cyrinor.component.image.capi.ImageContainerBORepository;
import com.cyrinor.component.image.capi.ImageSetDefinitionBORepository;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBORepository;
import com.cyrinor.component.image.internal.orm.ImageSetDefinition;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.appbase.b2c.capi.product.ProductBOImageExtension;
import com.cyrinor.sellside.appbase.b2c.capi.product.ProductBOImageExtensionFactory;
import com.cyrinor.sellside.appbase.b2c.internal.TestEngine;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProductBOImageExtensionImplTest
{
    private final CatalogMgr catalogMgr = mock(CatalogMgr.class);

    /**
     * This domain belongs to the definition repository, and it is the one the category lookups are
     * expected to be made with.
     */
    private final Domain definitionDomain = mock(Domain.class);

    private final ImageBORepository images = mock(ImageBORepository.class);

    /**
     * The definition repository supplies the container, set, view and type repositories that are
     * passed on to container creation.
     */
    private final RepositoryBO definitions = mock(RepositoryBO.class);

    /**
     * The product's persistent object carries the derived flag, the base product and the category
     * iterator that the tests change.
     */
    private final Product productPO = mock(Product.class);

    private ProductBOImageExtension extension;

    @BeforeEach
    @SuppressWarnings("unchecked")
    void setUpHost()
    {
        // the product's repository finds the image repository, whose definition repository has the image definitions
        Domain imageDomain = mock(Domain.class);
        when(imageDomain.getUUID()).thenReturn("images-uuid");
        DomainMgr domainMgr = mock(DomainMgr.class);
        when(domainMgr.getDomainByUUID("products-uuid")).thenReturn(imageDomain);
        when(domainMgr.getDomainByUUID("definitions-uuid")).thenReturn(definitionDomain);
        NamingMgr.register(DomainMgr.class, domainMgr);
        NamingMgr.register(CatalogMgr.class, catalogMgr);
        RepositoryBO repository = mock(RepositoryBO.class);
        when(repository.getExtension(ImageBORepository.class)).thenReturn(images);
        when(images.getImageDefinitionRepositoryBO()).thenReturn(definitions);
        when(definitions.getID()).thenReturn("definitions-uuid");
        RepositoryBORepository repositories = mock(RepositoryBORepository.class);
        when(repositories.getRepositoryBOByID("images-uuid")).thenReturn(repository);
        // TestEngine supplies the business object context, and it serves the repository factory
        // registered on it, which hands out the mocked RepositoryBORepository.
        TestEngine engine = new TestEngine();
        BusinessObjectContext context = engine.context();
        BusinessObjectRepositoryFactory<RepositoryBORepository> factory = mock(BusinessObjectRepositoryFactory.class);
        when(factory.getRepositoryType()).thenReturn(RepositoryBORepository.class);
        when(factory.createRepository(context)).thenReturn(repositories);
        engine.addRepositoryFactory(factory);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("BOContext")).thenReturn(context);
        AppContextUtil.setCurrentAppContext(appContext);

        ProductBORepository products = mock(ProductBORepository.class);
        when(products.getRepositoryID()).thenReturn("products-uuid");
        PersistentObjectBOExtension<Product> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(productPO);
        ProductBO product = mock(ProductBO.class);
        when(product.getRepository()).thenReturn(products);
        when(product.getExtension(PersistentObjectBOExtension.class)).thenReturn(poExtension);
        // The extension is created after all the wiring above has been registered, and each test
        // reuses it.
        extension = new ProductBOImageExtensionFactory().createExtension(product);
    }

    @AfterEach
    void clearHost()
    {
        // The naming registry and the app context are global, so they are cleared after each test.
        NamingMgr.clear();
        AppContextUtil.setCurrentAppContext(null);
    }

    @Test
    void imageContainerOfAVariationFallsBackToTheImagesOfItsMaster()
    {
        ImageContainerBORepository containers = mock(ImageContainerBORepository.class);
        ImageSetDefinitionBORepository sets = mock(ImageSetDefinitionBORepository.class);
        ImageViewBORepository views = mock(ImageViewBORepository.class);
        ImageTypeBORepository types = mock(ImageTypeBORepository.class);
        when(definitions.getExtension(ImageContainerBORepository.class)).thenReturn(containers);
        when(definitions.getExtension(ImageSetDefinitionBORepository.class)).thenReturn(sets);
        when(definitions.getExtension(ImageViewBORepository.class)).thenReturn(views);
        when(definitions.getExtension(ImageTypeBORepository.class)).thenReturn(types);
        Product master = mock(Product.class);
        // A derived product is expected to pass its base product as the master when its container
        // is created.
        when(productPO.isDerivedProduct()).thenReturn(true);
        when(productPO.getBaseProduct()).thenReturn(master);
        ImageContainerBO container = mock(ImageContainerBO.class);
        when(containers.createImageContainerBO(productPO, master, images, sets, views, types)).thenReturn(container);

        assertSame(container, extension.getImageContainerBO());

        // After the product becomes non-derived, the same extension is expected to create a
        // container with a null master, so the container is not kept from the first call.
        when(productPO.isDerivedProduct()).thenReturn(false);
        extension.getImageContainerBO();
        verify(containers).createImageContainerBO(productPO, null, images, sets, views, types);
    }

    @Test
    void imageSetDefinitionsAreThoseOfTheProductsCategoriesAndTheirParentsOnce()
    {
        CatalogCategory root = mock(CatalogCategory.class);
        CatalogCategory shoes = mock(CatalogCategory.class);
        // Shoes and sale share the parent root. Root's own getParent is not stubbed, so it returns
        // null on the mock.
        when(shoes.getParent()).thenReturn(root);
        CatalogCategory sale = mock(CatalogCategory.class);
        when(sale.getParent()).thenReturn(root);
        when(productPO.createCatalogCategoriesIterator()).thenReturn(Arrays.asList(shoes, sale).iterator());
        ImageSetDefinition large = mock(ImageSetDefinition.class);
        ImageSetDefinition small = mock(ImageSetDefinition.class);
        // The catch-all answer gives small for every category. The later, more specific stub gives
        // large for root in the definition domain. Each answer builds a new iterator, because an
        // iterator can be used up only once.
        when(catalogMgr.getImageSetDefinitionsByCategory(any(), any())).thenAnswer(call -> Arrays.asList(small).iterator());
        when(catalogMgr.getImageSetDefinitionsByCategory(definitionDomain, root)).thenAnswer(call -> Arrays.asList(large).iterator());

        Set<ImageSetDefinition> found = new HashSet<>();
        Iterator<ImageSetDefinition> definitionsFound = extension.getImageSetDefinitions();
        // The results are collected into a set, so small, which is returned for both shoes and
        // sale, counts once there.
        definitionsFound.forEachRemaining(found::add);

        assertEquals(Set.of(large, small), found);
        // By default verify expects exactly one call, so root is looked up only once even though
        // it is the parent of both categories.
        verify(catalogMgr).getImageSetDefinitionsByCategory(definitionDomain, root);
    }
}
