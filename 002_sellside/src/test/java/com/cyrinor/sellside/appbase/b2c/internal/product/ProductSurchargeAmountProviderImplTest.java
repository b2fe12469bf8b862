/*
 * Tests the surcharge amount provider obtained from SldChB2cBaseNamingModule, which converts a
 * product's shipping surcharge between two forms. The first is the price type stored in the
 * product domain's "PriceType" configuration, and the second is the price type the user wants
 * displayed. The provider reaches the product, the user and the service configuration through
 * repositories taken from the "CurrentBusinessObjectRepositoryContext" app variable. Converting
 * between the two forms uses the single ProductTaxationService configured, whose tax record for
 * 10.00 EUR holds a tax of 1.90 and a rate of 0.19. The tests cover conversion in both directions,
 * surcharges that need no conversion, a missing surcharge, and a wrong number of taxation
 * services.
 */
package com.cyrinor.sellside.appbase.b2c.internal.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.foundation.capi.businessobject.ObjectModificationTrackingMgr;
import com.cyrinor.component.pricing.capi.PriceType;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.product.pricing.capi.PriceDisplayPreferences;
import com.cyrinor.component.product.pricing.capi.UserBOPricingPreferencesExtension;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.component.shipping.capi.productextracharge.ProductShippingSurcharge;
import com.cyrinor.component.shipping.capi.productextracharge.ProductShippingSurchargeRepository;
import com.cyrinor.component.shipping.internal.shippinginformation.handler.ProductSurchargeAmountProvider;
import com.cyrinor.component.taxation.capi.SingleItemTaxRecord;
import com.cyrinor.component.taxation.capi.TaxationContext;
import com.cyrinor.component.taxation.capi.product.ProductTaxationService;
import com.cyrinor.component.taxation.capi.product.impl.ProductTaxationSubjectImpl;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.component.user.capi.UserBORepository;
import com.cyrinor.sellside.internal.modules.SldChB2cBaseNamingModule;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProductSurchargeAmountProviderImplTest
{
    /**
     * This is the stored surcharge value, and the tax record is stubbed only for this amount.
     */
    private static final Money TEN = new Money("EUR", new BigDecimal("10.00"));

    private final BusinessObjectRepositoryContext repositories = mock(BusinessObjectRepositoryContext.class);

    private final Configuration productConfiguration = mock(Configuration.class);

    private final Product productPO = mock(Product.class);

    private final PriceDisplayPreferences displayPreferences = mock(PriceDisplayPreferences.class);

    private final ProductTaxationService taxationService = mock(ProductTaxationService.class);

    private final ServiceConfigurationBORepository services = mock(ServiceConfigurationBORepository.class);

    private final ProductShippingSurchargeRepository surcharges = mock(ProductShippingSurchargeRepository.class);

    /**
     * The regions are passed unchanged to the provider and must be the same set the surcharge
     * lookup is stubbed with.
     */
    private final Set<Region> regions = Collections.singleton(mock(Region.class));

    private final User user = mock(User.class);

    private final AddressBO shipTo = mock(AddressBO.class);

    private ProductSurchargeAmountProvider provider;

    @BeforeEach
    @SuppressWarnings("unchecked")
    void setUpHost()
    {
        NamingMgr.register(ObjectModificationTrackingMgr.class, mock(ObjectModificationTrackingMgr.class));
        NamingMgr.install(new SldChB2cBaseNamingModule());
        // The provider is taken from the naming registry after the module has been installed, so
        // the test runs the implementation that the module binds.
        provider = NamingMgr.getProvider(ProductSurchargeAmountProvider.class);

        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentBusinessObjectRepositoryContext")).thenReturn(repositories);
        AppContextUtil.setCurrentAppContext(appContext);

        Domain domain = mock(Domain.class);
        when(domain.getConfiguration()).thenReturn(productConfiguration);
        when(productPO.getDomain()).thenReturn(domain);
        // The product is found in the product repository by this reference.
        ProductRef ref = new ProductRef("SKU-1", "Shoes");
        when(productPO.getProductRef()).thenReturn(ref);
        PersistentObjectBOExtension<Product> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(productPO);
        BusinessObjectContext context = mock(BusinessObjectContext.class);
        when(context.getVariable("CurrentBusinessObjectRepositoryContext")).thenReturn(repositories);
        ProductBO productBO = mock(ProductBO.class);
        when(productBO.getExtension(PersistentObjectBOExtension.class)).thenReturn(poExtension);
        when(productBO.getContext()).thenReturn(context);
        ProductBORepository productRepository = mock(ProductBORepository.class);
        when(productRepository.getProductBOByProductRef(ref)).thenReturn(productBO);
        when(repositories.getRepository("ProductBORepository")).thenReturn(productRepository);

        when(user.getID()).thenReturn("U-1");
        UserBOPricingPreferencesExtension pricing = mock(UserBOPricingPreferencesExtension.class);
        when(pricing.getPriceDisplayPreferences()).thenReturn(displayPreferences);
        UserBO userBO = mock(UserBO.class);
        when(userBO.getExtension(UserBOPricingPreferencesExtension.class)).thenReturn(pricing);
        // The user's preferred shipping address is the shipTo mock.
        when(userBO.getPreferredShippingAddressBO()).thenReturn(shipTo);
        UserBORepository userRepository = mock(UserBORepository.class);
        when(userRepository.getUserBOByID("U-1")).thenReturn(userBO);
        when(repositories.getRepository("UserBORepository")).thenReturn(userRepository);

        when(repositories.getRepository("ServiceConfigurationBORepository")).thenReturn(services);
        // By default exactly one taxation service is configured.
        when(services.getServiceAdapters(ProductTaxationService.class)).thenReturn(Collections.singletonList(taxationService));
        SingleItemTaxRecord taxRecord = mock(SingleItemTaxRecord.class);
        when(taxRecord.getCalculatedTax()).thenReturn(new Money("EUR", new BigDecimal("1.90")));
        when(taxRecord.getEffectiveTaxRate()).thenReturn(new BigDecimal("0.19"));
        // Any subject and taxation context match, but only the amount TEN gets this tax record.
        when(taxationService.getTaxRecord(any(ProductTaxationSubjectImpl.class), eq(TEN), any(TaxationContext.class)))
                        .thenReturn(taxRecord);

        ProductShippingSurcharge surcharge = mock(ProductShippingSurcharge.class);
        when(surcharge.getValue("EUR")).thenReturn(TEN);
        // The surcharge is found only for EUR with a null second argument, so any other currency
        // gets no surcharge.
        when(surcharges.getSurcharge(productPO, null, regions, "EUR")).thenReturn(surcharge);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * The helper sets the stored price type and the displayed price type before each call, so one
     * test can check several combinations.
     */
    private Money surcharge(String storedPriceType, PriceType displayed)
    {
        when(productConfiguration.getString("PriceType")).thenReturn(storedPriceType);
        when(displayPreferences.getPriceDisplayType()).thenReturn(displayed);
        return provider.getSurchargeAmount("EUR", productPO, user, regions, surcharges);
    }

    @Test
    void surchargeIsShownTheWayTheUserWantsItAddingOrTakingOutTheTax()
    {
        // Converting NET to GROSS adds the calculated tax, so 10.00 + 1.90 = 11.90.
        assertEquals(new Money("EUR", new BigDecimal("11.90")), surcharge("NET", PriceType.GROSS));
        // Converting GROSS to NET divides by one plus the rate rather than subtracting 1.90: 10.00
        // / 1.19 to 16 digits is 8.403361344537815, not 8.10.
        assertEquals(new Money("EUR", new BigDecimal("10.00").divide(new BigDecimal("1.19"), MathContext.DECIMAL64)),
                        surcharge("GROSS", PriceType.NET));
        // A missing configured price type gives the same result as NET.
        assertEquals(new Money("EUR", new BigDecimal("11.90")), surcharge(null, PriceType.GROSS));
    }

    @Test
    void surchargeStoredAsShownNeedsNoTaxAndAMissingSurchargeIsNotAvailable()
    {
        // When the stored and displayed types match, the surcharge is returned unchanged.
        assertEquals(TEN, surcharge("GROSS", PriceType.GROSS));
        assertEquals(TEN, surcharge("NET", PriceType.NET));
        // No tax record is requested when no conversion is needed.
        verify(taxationService, never()).getTaxRecord(any(), any(), any());

        // There is no USD surcharge, so the surcharge lookup returns null and the amount is
        // reported as not available.
        assertEquals(Money.NOT_AVAILABLE, provider.getSurchargeAmount("USD", productPO, user, regions, surcharges));
    }

    @Test
    void conversionFailsUnlessExactlyOneTaxationServiceIsConfigured()
    {
        // When two taxation services are configured, converting between the types fails with the
        // message checked below.
        when(services.getServiceAdapters(ProductTaxationService.class))
                        .thenReturn(Arrays.asList(taxationService, mock(ProductTaxationService.class)));
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> surcharge("NET", PriceType.GROSS));
        assertEquals("Too many taxation services are configured. There should be exactly one taxation service.",
                        e.getMessage());

        // When no taxation service is configured, converting also fails with an
        // IllegalStateException, but its message is not checked.
        when(services.getServiceAdapters(ProductTaxationService.class)).thenReturn(Collections.emptyList());
        assertThrows(IllegalStateException.class, () -> surcharge("NET", PriceType.GROSS));
    }
}
