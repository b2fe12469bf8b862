/*
 * Checks that ProductBOImageExtensionFactory makes a separate extension for each product, bound to
 * that product and carrying the fixed extension ID, and that it declares ProductBO as its extended
 * type. Mock domain and catalog managers are put into the global NamingMgr before each test, so
 * any lookup of these managers during creation finds a mock.
 */
package com.cyrinor.sellside.appbase.b2c.capi.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.component.product.capi.ProductBO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProductBOImageExtensionFactoryTest
{
    @BeforeEach
    void registerManagers()
    {
        NamingMgr.register(DomainMgr.class, mock(DomainMgr.class));
        NamingMgr.register(CatalogMgr.class, mock(CatalogMgr.class));
    }

    @AfterEach
    void clearHost()
    {
        // NamingMgr is static, so clearing it after each test keeps these mocks from reaching
        // other tests in the same JVM.
        NamingMgr.clear();
    }

    @Test
    void eachProductGetsItsOwnImageExtension()
    {
        ProductBOImageExtensionFactory factory = new ProductBOImageExtensionFactory();
        ProductBO shirt = mock(ProductBO.class);
        ProductBO shoe = mock(ProductBO.class);

        ProductBOImageExtension shirtImages = factory.createExtension(shirt);
        ProductBOImageExtension shoeImages = factory.createExtension(shoe);

        assertSame(shirt, shirtImages.getExtendedObject());
        assertSame(shoe, shoeImages.getExtendedObject());
        // Distinct extensions show that the factory does not cache or share one extension across
        // products.
        assertNotSame(shirtImages, shoeImages);
        assertEquals(ProductBOImageExtension.EXTENSION_ID, shirtImages.getExtensionID());
        assertSame(ProductBO.class, factory.getExtendedType());
    }
}
