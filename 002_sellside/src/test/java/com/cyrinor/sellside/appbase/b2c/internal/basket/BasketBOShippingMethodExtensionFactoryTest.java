/*
 * Exercises the basket's shipping-method extension with the real selection-bucket composer,
 * comparator and composer provider. They are wired through NamingMgr, a mocked application with
 * its configuration and type, and a current AppContext. The line helper registers each product
 * line's product, eligible methods, freight class, persistent line and selected method in the
 * shared mocks. It then appends the line to a list the basket returns on each call. The tests
 * check how lines are grouped into buckets, bucket lookup, the non-digital filter and the methods
 * eligible in every bucket. After each test both NamingMgr and the current app context are
 * cleared.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.bts.capi.shipping.MultipleShippingConfigProvider;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationListener;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.extension.BasketProductLineItemBOShippingMethodExtension;
import com.cyrinor.component.basket.internal.BasketShippingMethodBOImpl;
import com.cyrinor.component.shipping.capi.consumergroup.ShippingConsumerGroupProvider;
import com.cyrinor.component.shipping.capi.eligibleshippingmethodsprovider.EligibleShippingMethodsProvider;
import com.cyrinor.component.shipping.capi.freightclass.FreightClass;
import com.cyrinor.component.shipping.capi.freightclass.FreightClassRepository;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketBO;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.EligibleShippingMethodBO;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.BasketShippingMethodSelectionBucketBOComparatorImpl;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.BasketShippingMethodSelectionBucketComposerImpl;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.BasketShippingMethodSelectionBucketComposerProviderImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The shipping-method selection buckets of a basket, composed by the application's composer.
 */
class BasketBOShippingMethodExtensionFactoryTest
{
    /**
     * Resolves each line's product reference; references of IDs starting with "unknown" resolve to
     * null.
     */
    private final ProductMgr productMgr = mock(ProductMgr.class);

    private final BasketMgr basketMgr = mock(BasketMgr.class);

    private final EligibleShippingMethodsProvider eligible = mock(EligibleShippingMethodsProvider.class);

    private final FreightClassRepository freightClasses = mock(FreightClassRepository.class);

    private final BusinessObjectContext context = mock(BusinessObjectContext.class);

    /**
     * The basket mock also implements BusinessObjectInvalidationListener, so it can be passed
     * wherever that interface is expected.
     */
    private final BasketBO basket = mock(BasketBO.class, withSettings().extraInterfaces(BusinessObjectInvalidationListener.class));

    /**
     * Lines added by each test after the extension exists; the basket answers with this list on
     * every call.
     */
    private final List<BasketProductLineItemBO> lines = new ArrayList<>();

    private final ShippingMethod standard = method("STD", false);

    /**
     * The only digital-delivery method, which the non-digital bucket view is expected to exclude.
     */
    private final ShippingMethod email = method("EMAIL", true);

    private final ShippingMethod express = method("EXP", false);

    private BasketBOShippingMethodExtensionImpl shipping;

    @BeforeEach
    @SuppressWarnings("unchecked")
    void setUpHost()
    {
        MultipleShippingConfigProvider multipleShipping = mock(MultipleShippingConfigProvider.class);
        // Multiple shipping is allowed, so lines with different ship-to addresses can end up in
        // separate buckets.
        when(multipleShipping.isMultipleShippingAllowed()).thenReturn(true);
        NamingMgr.register(MultipleShippingConfigProvider.class, multipleShipping);
        NamingMgr.register(ProductMgr.class, productMgr);
        NamingMgr.register(BasketMgr.class, basketMgr);
        NamingMgr.register(StateChangeSafetyMgr.class, mock(StateChangeSafetyMgr.class));

        // the application's configuration names the composer for multiple shipments
        BasketShippingMethodSelectionBucketComposerImpl composer = new BasketShippingMethodSelectionBucketComposerImpl();
        // The comparator decides the order of the composed buckets; the tests sort their results
        // themselves instead of relying on it.
        composer.setBucketComparator(new BasketShippingMethodSelectionBucketBOComparatorImpl());
        composer.setFreightClassRepository(freightClasses);
        composer.setEligibleShippingMethodsProvider(eligible);
        ShippingConsumerGroupProvider consumerGroups = mock(ShippingConsumerGroupProvider.class);
        // No consumer groups for any user, so eligibility depends only on the stubbed
        // eligible-method lookup.
        when(consumerGroups.getConsumerGroupsByUser(any())).thenReturn(Collections.emptySet());
        composer.setShippingConsumerGroupProvider(consumerGroups);
        Configuration configuration = mock(Configuration.class);
        // Stubbed for exactly this key and default; a lookup with another default would get
        // Mockito's null.
        when(configuration.getString("MultipleShipmentsSupported", "true")).thenReturn("true");
        ApplicationType applicationType = mock(ApplicationType.class);
        // The application type hands out the composer under this name, which the provider is
        // expected to resolve.
        when(applicationType.getNamedObject("shippingMethodSelectionBucketComposer")).thenReturn(composer);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getConfiguration()).thenReturn(configuration);
        when(application.getApplicationType()).thenReturn(applicationType);
        CurrentApplicationBOProvider applicationProvider = mock(CurrentApplicationBOProvider.class);
        when(applicationProvider.get()).thenReturn(application);
        NamingMgr.register(CurrentApplicationBOProvider.class, applicationProvider);
        BasketShippingMethodSelectionBucketComposerProviderImpl composers = new BasketShippingMethodSelectionBucketComposerProviderImpl();
        // Fills the provider's dependencies from NamingMgr, so CurrentApplicationBOProvider must
        // already be registered.
        NamingMgr.injectMembers(composers);
        App app = mock(App.class);
        when(app.getNamedObject("shippingMethodSelectionBucketComposerProvider")).thenReturn(composers);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getApp()).thenReturn(app);
        // Makes the mocked app, with its named composer provider, current for this thread until
        // clearHost resets it.
        AppContextUtil.setCurrentAppContext(appContext);

        PersistentObjectBOExtension<Basket> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(mock(Basket.class));
        // Gives the extension a persistent Basket to reach through the
        // PersistentObjectBOExtension.
        when(basket.getExtension(PersistentObjectBOExtension.class)).thenReturn(poExtension);
        when(basket.getProductLineItemBOs()).thenAnswer(call -> lines);
        // Created only after every registration above, so anything it looks up at creation is
        // already present.
        shipping = (BasketBOShippingMethodExtensionImpl)new BasketBOShippingMethodExtensionFactory().createExtension(basket);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * A method mock whose UUID is its ID plus "-uuid", e.g. "STD-uuid".
     */
    private static ShippingMethod method(String id, boolean digital)
    {
        ShippingMethod method = mock(ShippingMethod.class);
        when(method.getId()).thenReturn(id);
        when(method.getUUID()).thenReturn(id + "-uuid");
        when(method.isDigitalDelivery()).thenReturn(digital);
        return method;
    }

    @SuppressWarnings("unchecked")
    private static AddressBO address(String id)
    {
        // Each address carries a persistent StaticAddress of its own, reachable through its
        // PersistentObjectBOExtension.
        PersistentObjectBOExtension<StaticAddress> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(mock(StaticAddress.class));
        AddressBO address = mock(AddressBO.class);
        when(address.getID()).thenReturn(id);
        when(address.getExtension(PersistentObjectBOExtension.class)).thenReturn(poExtension);
        return address;
    }

    private BasketProductLineItemBO line(String id, AddressBO shipTo, ShippingMethod selected, boolean shipAlone,
                    ShippingMethod... eligibleMethods)
    {
        // The product reference is the line ID plus "-SKU", so each line has a distinct product,
        // freight class and eligible-method stub.
        ProductRef ref = new ProductRef(id + "-SKU", "Shoes");
        Product product = mock(Product.class);
        // A line whose ID starts with "unknown" gets no product, and the test expects it in no
        // bucket.
        when(productMgr.getProductByProductRef(ref)).thenReturn(id.startsWith("unknown") ? null : product);
        // Eligible methods are stubbed for this line's product with any other arguments and a null
        // last one.
        when(eligible.getEligibleShippingMethods(eq(product), any(), any(), any(), isNull())).thenReturn(Set.of(eligibleMethods));
        FreightClass freightClass = mock(FreightClass.class);
        when(freightClass.isShipAlone()).thenReturn(shipAlone);
        // One freight class per product; its ship-alone flag decides whether the line gets a
        // bucket of its own.
        when(freightClasses.getFreightClasses(ref)).thenReturn(Set.of(freightClass));
        ProductLineItem linePO = mock(ProductLineItem.class);
        when(basketMgr.resolveProductLineItemFromID(id)).thenReturn(linePO);
        // The selected method is wrapped in a real BasketShippingMethodBOImpl, so bucket lookups
        // can compare it with one built the same way.
        BasketShippingMethodBOImpl selectedBO = new BasketShippingMethodBOImpl(selected, context);
        BasketProductLineItemBOShippingMethodExtension method = mock(BasketProductLineItemBOShippingMethodExtension.class);
        when(method.getShippingMethodBO()).thenReturn(selectedBO);
        BasketProductLineItemBO line = mock(BasketProductLineItemBO.class);
        when(line.getID()).thenReturn(id);
        when(line.isRootLineItem()).thenReturn(true);
        // Positions are 1-based in the order lines are added: the first line is 1, the second 2.
        when(line.getPosition()).thenReturn(lines.size() + 1);
        when(line.getOfferProductRef()).thenReturn(ref);
        when(line.getShipToAddressBO()).thenReturn(shipTo);
        when(line.getExtension(BasketProductLineItemBOShippingMethodExtension.class)).thenReturn(method);
        lines.add(line);
        return line;
    }

    private static List<String> lineIDs(BasketShippingMethodSelectionBucketBO bucket)
    {
        // Sorted so a bucket's order of lines does not affect the comparison.
        return bucket.getBasketProductLineItemBOs().stream().map(BasketProductLineItemBO::getID).sorted().collect(Collectors.toList());
    }

    @Test
    void linesAreBucketedByAddressAndShippingOptionsAndBulkyGoodsShipAlone()
    {
        // Expected grouping: L-1 and L-2 share address, options and no ship-alone, so they share a
        // bucket. L-3 ships alone, L-4 is at the office with email only, and unknown-5 has no
        // product.
        AddressBO home = address("A-home");
        AddressBO office = address("A-office");
        line("L-1", home, standard, false, standard, email);
        line("L-2", home, standard, false, standard, email);
        line("L-3", home, standard, true, standard, email);
        line("L-4", office, email, false, email);
        line("unknown-5", office, standard, false, standard);

        Collection<BasketShippingMethodSelectionBucketBO> buckets = shipping.getBasketShippingMethodSelectionBucketBOs();

        List<List<String>> grouped = new ArrayList<>();
        buckets.forEach(bucket -> grouped.add(lineIDs(bucket)));
        // Sorted by each bucket's first line ID because the order of buckets is not asserted.
        grouped.sort((a, b) -> a.get(0).compareTo(b.get(0)));
        assertEquals(List.of(List.of("L-1", "L-2"), List.of("L-3"), List.of("L-4")), grouped);

        // Home, standard and ship-alone together pick out the bucket holding only L-3.
        BasketShippingMethodSelectionBucketBO alone = shipping.getBasketShippingMethodSelectionBucketBO(home,
                        new BasketShippingMethodBOImpl(standard, context), true);
        assertEquals(List.of("L-3"), lineIDs(alone));
        assertTrue(alone.isShipAlone());
        // The office's only bucket holds L-4, whose selected method is email, so none matches
        // standard.
        assertNull(shipping.getBasketShippingMethodSelectionBucketBO(office, new BasketShippingMethodBOImpl(standard, context), false));

        List<List<String>> shipped = new ArrayList<>();
        // Of the three buckets, only L-4's uses the digital email method, so two remain.
        shipping.getNonDigitalBasketShippingMethodSelectionBucketBOs().forEach(bucket -> shipped.add(lineIDs(bucket)));
        assertEquals(2, shipped.size());
        assertTrue(shipped.stream().noneMatch(ids -> ids.contains("L-4")));
    }

    @Test
    void methodsEligibleInEveryBucketAreTheCommonEligibleMethodsEvenWithTheSameSequenceNumber()
    {
        // Two lines at different addresses give two buckets, each eligible for STD and EXP, so
        // both methods are expected in the common set.
        line("L-1", address("A-home"), standard, false, standard, express);
        line("L-2", address("A-office"), standard, false, standard, express);

        Set<String> common = shipping.getEligibleShippingMethodBOs().stream().map(EligibleShippingMethodBO::getId)
                        .collect(Collectors.toSet());

        assertEquals(2, shipping.getBasketShippingMethodSelectionBucketBOs().size());
        assertEquals(Set.of("STD", "EXP"), common);
    }
}
