/*
 * Checks that the provider registered as "TransferableProductAndCatagoryBO" turns a business
 * object into a transferable whose serialized form resolves back to the same instance, and that it
 * refuses or cannot resolve other objects. Set-up builds the real object graph from
 * SldChB2cBaseNamingModule on top of mocked host services, so the provider and the primary-key
 * providers come from the module's bindings. Resolving goes through the current AppContext, which
 * supplies a mocked repository context that each test fills with mocked repositories for the IDs
 * it needs.
 */
package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.catalog.capi.CatalogBO;
import com.cyrinor.component.catalog.capi.CatalogBORepository;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;
import com.cyrinor.component.customer.capi.CustomerSegmentBORepository;
import com.cyrinor.component.customer.segment.capi.provider.CustomerSegmentBOProvider;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectNotAvailable;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKeyProvider;
import com.cyrinor.component.foundation.capi.businessobject.ObjectModificationTrackingMgr;
import com.cyrinor.component.pmc.capi.transfer.TransferableObject;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectProvider;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.component.user.capi.UserBORepository;
import com.cyrinor.sellside.internal.modules.SldChB2cBaseNamingModule;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TransferableBusinessObjectProviderTest
{
    /**
     * Its getPrimaryKey is stubbed in set-up to delegate to the module's own key providers, so
     * keys are computed by real code and not by hand.
     */
    private final ObjectModificationTrackingMgr trackingMgr = mock(ObjectModificationTrackingMgr.class);

    private final CustomerSegmentBOProvider segmentProvider = mock(CustomerSegmentBOProvider.class);

    /**
     * Starts empty; tests add repositories through repository(), and any ID not added returns null
     * from this mock.
     */
    private final BusinessObjectRepositoryContext repositories = mock(BusinessObjectRepositoryContext.class);

    private TransferableObjectProvider provider;

    @BeforeEach
    void loadCartridgeModule()
    {
        NamingMgr.register(ObjectModificationTrackingMgr.class, trackingMgr);
        NamingMgr.register(CustomerSegmentBOProvider.class, segmentProvider);
        NamingMgr.install(new SldChB2cBaseNamingModule());
        Injector injector = NamingMgr.getObjectGraph();
        // Looked up by this exact binding name; changing the name in the module without changing
        // it here makes getInstance fail.
        provider = injector.getInstance(Key.get(TransferableObjectProvider.class, Names.named("TransferableProductAndCatagoryBO")));

        // the host hands an object to the first named key provider that supports it
        List<BusinessObjectPrimaryKeyProvider> keyProviders = new ArrayList<>();
        // The order of this list decides which provider computes a key when more than one supports
        // an object, since the stub below takes the first match.
        for (String name : new String[] {"ProductBOPrimaryKey", "UserBOPrimaryKey", "CatalogCategoryBOPrimaryKey",
                        "CustomerSegmentBOPrimaryKey"})
        {
            keyProviders.add(injector.getInstance(Key.get(BusinessObjectPrimaryKeyProvider.class, Names.named(name))));
        }
        // If no provider supports the argument, findFirst() is empty and get() throws
        // NoSuchElementException from inside the stubbed call.
        when(trackingMgr.getPrimaryKey(any())).thenAnswer(call -> keyProviders.stream()
                        .filter(p -> p.isObjectSupported(call.getArgument(0))).findFirst().get()
                        .getPrimaryKey(call.getArgument(0)));

        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentBusinessObjectRepositoryContext")).thenReturn(repositories);
        // Resolving a serialized key reads the repository context from the current AppContext
        // under this variable name, so this must be set before any test deserializes.
        AppContextUtil.setCurrentAppContext(appContext);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        // Resetting the static host state keeps registrations and the app context from leaking
        // into the next test.
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * Creates a mock repository, registers it in the repository context under the given ID and
     * returns it so the caller can stub lookups; unstubbed lookups on it return null.
     */
    private <T> T repository(String id, Class<T> type)
    {
        T repository = mock(type);
        when(repositories.getRepository(id)).thenReturn(repository);
        return repository;
    }

    @Test
    void productUserAndCategoryTravelAsSerializedKeysAndAreResolvedAgain()
    {
        ProductBO product = mock(ProductBO.class);
        when(product.getID()).thenReturn("P-1");
        when(repository("ProductBORepository", ProductBORepository.class).getProductBOByID("P-1")).thenReturn(product);
        UserBO user = mock(UserBO.class);
        when(user.getID()).thenReturn("U-1");
        when(repository("UserBORepository", UserBORepository.class).getUserBOByID("U-1")).thenReturn(user);
        CatalogBO catalog = mock(CatalogBO.class);
        when(catalog.getName()).thenReturn("Shoes");
        CatalogCategoryBO category = mock(CatalogCategoryBO.class);
        when(category.getID()).thenReturn("C-1");
        // A category is resolved through its catalog: the test expects the catalog to be found by
        // its name "Shoes" and the category then by its ID "C-1" inside that catalog.
        when(category.getCatalogBO()).thenReturn(catalog);
        when(catalog.getCatalogCategoryBOByID("C-1")).thenReturn(category);
        when(repository("CatalogBORepository", CatalogBORepository.class).getCatalogBOByCatalogName("Shoes"))
                        .thenReturn(catalog);

        for (Object bo : new Object[] {product, user, category})
        {
            TransferableObject transferable = provider.getTransferableObject(bo);
            // assertSame, not assertEquals: the round trip must return the very instance the
            // repository hands back, which shows lookup happened by key.
            assertSame(bo, provider.getDeserializedObject(transferable.getSerialized()));
            assertSame(bo, transferable.getAsObject());
        }
    }

    @Test
    void unsupportedObjectsAreNotTransferredAndVanishedObjectsAreNotResolved()
    {
        // A plain String and null are both expected to give null rather than an exception.
        assertNull(provider.getTransferableObject("text"));
        assertNull(provider.getTransferableObject(null));

        ProductBO product = mock(ProductBO.class);
        when(product.getID()).thenReturn("P-gone");
        // The repository is registered but getProductBOByID("P-gone") is not stubbed, so it
        // returns null and the product counts as vanished.
        repository("ProductBORepository", ProductBORepository.class);
        String serializedProduct = provider.getTransferableObject(product).getSerialized();
        // A vanished product makes deserialization throw BusinessObjectNotAvailable.
        assertThrows(BusinessObjectNotAvailable.class, () -> provider.getDeserializedObject(serializedProduct));

        CustomerSegmentBORepository segments = mock(CustomerSegmentBORepository.class);
        when(segments.getRepositoryID()).thenReturn("Segments");
        CustomerSegmentBO segment = mock(CustomerSegmentBO.class);
        when(segment.getID()).thenReturn("S-gone");
        when(segment.getRepository()).thenReturn(segments);
        // A segment that cannot be found is expected to give null instead of the exception a
        // product gives; neither the repository ID "Segments" nor the segment provider mock is
        // stubbed to find it.
        assertNull(provider.getDeserializedObject(provider.getTransferableObject(segment).getSerialized()));
    }
}
