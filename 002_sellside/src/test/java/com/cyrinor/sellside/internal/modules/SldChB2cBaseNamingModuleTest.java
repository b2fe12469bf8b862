/*
 * Checks the bindings that SldChB2cBaseNamingModule installs into the NamingMgr object graph.
 * Before each test a mocked ObjectModificationTrackingMgr is registered, then the module is
 * installed and the Guice Injector is taken from NamingMgr. After each test the host is cleared.
 * The first test checks that six named BusinessObjectPrimaryKeyProvider bindings each map to a
 * given implementation, return one shared instance, and accept their own kind of business object.
 * The second test checks the named transferable object provider and the gift info and surcharge
 * providers as singletons, while the order shipping bucket composer is created anew on each
 * lookup.
 */
package com.cyrinor.sellside.internal.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKeyProvider;
import com.cyrinor.component.foundation.capi.businessobject.ObjectModificationTrackingMgr;
import com.cyrinor.component.order.capi.OrderShippingBucketBOComposer;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectProvider;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.rating.capi.ReviewBO;
import com.cyrinor.component.shipping.capi.shippingbucketcomposer.GiftInfoProvider;
import com.cyrinor.component.shipping.internal.shippinginformation.handler.ProductSurchargeAmountProvider;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.sellside.appbase.b2c.internal.orderprocess.basket.GiftInfoProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.product.ProductSurchargeAmountProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.OrderShippingBucketBOComposerImpl;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.CatalogCategoryBOPrimaryKeyProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.CustomerBOPrimaryKeyProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.CustomerSegmentBOPrimaryKeyProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.ProductBOPrimaryKeyProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.ReviewBOPrimaryKeyProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.TransferableBusinessObjectProvider;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.UserBOPrimaryKeyProviderImpl;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SldChB2cBaseNamingModuleTest
{
    private Injector injector;

    @BeforeEach
    void loadCartridgeModule()
    {
        // The tracking manager is registered before install, because once the module is installed
        // the graph is taken directly below.
        NamingMgr.register(ObjectModificationTrackingMgr.class, mock(ObjectModificationTrackingMgr.class));
        NamingMgr.install(new SldChB2cBaseNamingModule());
        // Named bindings are looked up through the Injector with a Key, since
        // NamingMgr.getProvider is used here only by class.
        injector = NamingMgr.getObjectGraph();
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private BusinessObjectPrimaryKeyProvider keyProvider(String name)
    {
        return injector.getInstance(Key.get(BusinessObjectPrimaryKeyProvider.class, Names.named(name)));
    }

    @Test
    void eachNamedPrimaryKeyProviderIsOneInstanceForItsOwnKindOfObject()
    {
        // The LinkedHashMap keeps insertion order, so the loop checks the entries in the listed
        // order. Each value pairs the expected implementation class with a mock that the provider
        // must accept.
        Map<String, Object[]> expected = new LinkedHashMap<>();
        expected.put("UserBOPrimaryKey", new Object[] {UserBOPrimaryKeyProviderImpl.class, mock(UserBO.class)});
        expected.put("CustomerSegmentBOPrimaryKey",
                        new Object[] {CustomerSegmentBOPrimaryKeyProviderImpl.class, mock(CustomerSegmentBO.class)});
        expected.put("CustomerBOPrimaryKey", new Object[] {CustomerBOPrimaryKeyProviderImpl.class, mock(CustomerBO.class)});
        expected.put("ProductBOPrimaryKey", new Object[] {ProductBOPrimaryKeyProviderImpl.class, mock(ProductBO.class)});
        expected.put("CatalogCategoryBOPrimaryKey",
                        new Object[] {CatalogCategoryBOPrimaryKeyProviderImpl.class, mock(CatalogCategoryBO.class)});
        expected.put("ReviewBOPrimaryKey", new Object[] {ReviewBOPrimaryKeyProviderImpl.class, mock(ReviewBO.class)});

        // This ReviewBO mock is accepted only by the ReviewBOPrimaryKey provider. For example, the
        // UserBOPrimaryKey provider must answer false for it, so each provider is limited to its
        // own kind of object.
        Object other = mock(ReviewBO.class);
        for (Map.Entry<String, Object[]> entry : expected.entrySet())
        {
            BusinessObjectPrimaryKeyProvider provider = keyProvider(entry.getKey());
            // The binding name is used as the assertion message, so a failure names the entry that
            // broke.
            assertEquals(entry.getValue()[0], provider.getClass(), entry.getKey());
            // A second lookup must return the very same instance, so each named provider is bound
            // as a singleton.
            assertSame(provider, keyProvider(entry.getKey()));
            assertTrue(provider.isObjectSupported(entry.getValue()[1]), entry.getKey());
            assertEquals(entry.getKey().equals("ReviewBOPrimaryKey"), provider.isObjectSupported(other), entry.getKey());
        }
        // the providers are only known by their names
        assertNull(NamingMgr.getProvider(BusinessObjectPrimaryKeyProvider.class));
    }

    @Test
    void transferGiftSurchargeProvidersAreSingletonsAndEachOrderGetsItsOwnBucketComposer()
    {
        // The lookup must use the name exactly as it is spelled here, since Names.named matches
        // the whole string.
        TransferableObjectProvider transfer = injector
                        .getInstance(Key.get(TransferableObjectProvider.class, Names.named("TransferableProductAndCatagoryBO")));
        assertInstanceOf(TransferableBusinessObjectProvider.class, transfer);
        assertSame(transfer, injector
                        .getInstance(Key.get(TransferableObjectProvider.class, Names.named("TransferableProductAndCatagoryBO"))));
        // ProductBO is supported and String is not, so the provider does not accept every class.
        assertTrue(transfer.isClassSupported(ProductBO.class));
        assertFalse(transfer.isClassSupported(String.class));

        // The gift info and surcharge providers are bound without a name, so NamingMgr.getProvider
        // by class finds them, and repeated calls must give the same object.
        assertInstanceOf(GiftInfoProviderImpl.class, NamingMgr.getProvider(GiftInfoProvider.class));
        assertSame(NamingMgr.getProvider(GiftInfoProvider.class), NamingMgr.getProvider(GiftInfoProvider.class));
        assertInstanceOf(ProductSurchargeAmountProviderImpl.class, NamingMgr.getProvider(ProductSurchargeAmountProvider.class));
        assertSame(NamingMgr.getProvider(ProductSurchargeAmountProvider.class),
                        NamingMgr.getProvider(ProductSurchargeAmountProvider.class));

        OrderShippingBucketBOComposer composer = injector.getInstance(OrderShippingBucketBOComposer.class);
        assertInstanceOf(OrderShippingBucketBOComposerImpl.class, composer);
        // Two lookups give different objects, so the composer binding is not a singleton and each
        // caller gets a fresh composer.
        assertNotSame(composer, injector.getInstance(OrderShippingBucketBOComposer.class));
    }
}
