/*
 * Tests the basket payment extension that the factory builds for a mocked basket, with every
 * service it reaches through NamingMgr registered before each test and cleared after. Each test
 * stubs the persistent basket, the instrument-info factory or the payment service, calls the
 * extension, and checks the IDs it returns, the setters it invoked on the records it created, or
 * the exception it threw. All registrations come before createExtension in setUpHost, so the
 * services are in place whenever the extension looks them up.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPOFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.orderprocess.capi.basket.BasketBOPaymentExtension;
import com.cyrinor.component.payment.capi.PaymentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentServiceBO;
import com.cyrinor.component.payment.capi.PaymentServiceBOLimitedTenderExtension;
import com.cyrinor.component.payment.capi.TransactionAmountConverter;
import com.cyrinor.component.payment.orm.internal.ORMPaymentInstrumentBOImpl;
import com.cyrinor.platform.property.capi.PropertyEngine;
import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

class BasketBOPaymentExtensionFactoryTest
{
    /**
     * Stubbed per test for SQL, primary-key, origin-UUID lookups and for create, so each test
     * decides which instrument infos exist.
     */
    private final PaymentInstrumentInfoPOFactory piiFactory = mock(PaymentInstrumentInfoPOFactory.class);

    private final PaymentTransactionPOFactory transactionFactory = mock(PaymentTransactionPOFactory.class);

    private final DomainMgr domainMgr = mock(DomainMgr.class);

    /**
     * Converts a new payment's calculated amount into the service's currency; the tests expect the
     * transaction amount to be this converted value.
     */
    private final TransactionAmountConverter converter = mock(TransactionAmountConverter.class);

    private final PropertyEngine propertyEngine = mock(PropertyEngine.class);

    /**
     * Persistent basket handed out through the "PersistentObjectBOExtension" extension of the
     * basket mock; tests stub its info iterator and its domain.
     */
    private final Basket basketPO = mock(Basket.class);

    private final LineItemCtnrCalculationResultView calculation = mock(LineItemCtnrCalculationResultView.class);

    /**
     * The one service every instrument resolves to; its service ID and configuration ID are what
     * the tests expect copied onto new payments and used in the instrument query.
     */
    private final PaymentServiceBO service = mock(PaymentServiceBO.class);

    private BasketBOPaymentExtension<?> payments;

    @BeforeEach
    @SuppressWarnings("unchecked")
    void setUpHost()
    {
        NamingMgr.register(PaymentInstrumentInfoPOFactory.class, piiFactory);
        NamingMgr.register(PaymentTransactionPOFactory.class, transactionFactory);
        NamingMgr.register(DomainMgr.class, domainMgr);
        // A bare mock with nothing stubbed, so any call on it answers with Mockito defaults.
        NamingMgr.register(CurrencyMgr.class, mock(CurrencyMgr.class));
        NamingMgr.register(PropertyEngine.class, propertyEngine);
        NamingMgr.register(TransactionAmountConverter.class, converter);

        PersistentObjectBOExtension<Basket> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(basketPO);
        BasketBO basket = mock(BasketBO.class);
        when(basket.getID()).thenReturn("B-1");
        // The extension reaches the persistent basket and the calculation through these
        // string-keyed extensions, so both keys must match exactly.
        when(basket.getExtension("PersistentObjectBOExtension")).thenReturn(poExtension);
        when(basket.getExtension("CalculationResultView")).thenReturn(calculation);
        // A real handler rather than a mock, so invalidation calls go through actual code.
        when(basket.getInvalidationHandler()).thenReturn(new BusinessObjectInvalidationHandler());

        when(service.getID()).thenReturn("service-uuid");
        when(service.getPaymentServiceID()).thenReturn("ISH_CREDITCARD");
        when(service.getPaymentServiceConfigurationID()).thenReturn("CreditCard-Config");

        payments = (BasketBOPaymentExtension<?>)new BasketBOPaymentExtensionFactory().createExtension(basket);
    }

    @AfterEach
    void clearHost()
    {
        // Clearing keeps one test's registrations from leaking into the next.
        NamingMgr.clear();
    }

    /**
     * getOriginUUIDNull is derived from the same argument so the two getters agree, e.g.
     * pii("PI-9", null, "B-1") reports true.
     */
    private static PaymentInstrumentInfoPO pii(String uuid, String originUUID, String basketID)
    {
        PaymentInstrumentInfoPO pii = mock(PaymentInstrumentInfoPO.class);
        when(pii.getUUID()).thenReturn(uuid);
        when(pii.getOriginUUID()).thenReturn(originUUID);
        when(pii.getOriginUUIDNull()).thenReturn(originUUID == null);
        when(pii.getLineItemCtnrID()).thenReturn(basketID);
        return pii;
    }

    /**
     * Sorting makes the assertions independent of the order in which the extension collects its
     * objects.
     */
    private static List<String> ids(java.util.Collection<? extends com.cyrinor.beehive.businessobject.capi.BusinessObject> bos)
    {
        return bos.stream().map(bo -> bo.getID()).sorted().collect(Collectors.toList());
    }

    @Test
    void paymentsAreTheBasketsInstrumentInfosWithAnOriginAndTheirTotalsComeFromTheCalculation()
    {
        // "PI-9" has no origin, so only "P-1" and "P-2" are expected as payments; infos without an
        // origin are the instruments used in the next test.
        List<PaymentInstrumentInfo> infos = Arrays.asList(pii("P-1", "PI-1", "B-1"), pii("PI-9", null, "B-1"),
                        pii("P-2", "PI-2", "B-1"));
        // thenReturn hands out this one iterator, so a second call on the basket would get it
        // already exhausted.
        when(basketPO.createPaymentInstrumentInfoIterator()).thenReturn(infos.iterator());
        // The total is expected unchanged from the calculation: 2.50 EUR in, 2.50 EUR out.
        when(calculation.getPaymentCosts()).thenReturn(new Money("EUR", new BigDecimal("2.50")));

        assertEquals(Arrays.asList("P-1", "P-2"), ids(payments.getPaymentBOs()));
        assertEquals(new Money("EUR", new BigDecimal("2.50")), payments.getPaymentCostsTotal());
    }

    @Test
    void deletedInstrumentLeavesTheInstrumentsOfItsServiceConfiguration()
    {
        List<PaymentInstrumentInfoPO> infos = Arrays.asList(pii("PI-1", null, "B-1"), pii("PI-2", null, "B-1"));
        // The instrument query is keyed by the basket ID "B-1" and the service's configuration ID
        // "CreditCard-Config".
        when(piiFactory.getObjectsBySQLWhere("lineitemctnrid=? and serviceconfigurationid=?", "B-1", "CreditCard-Config"))
                        .thenReturn(infos);
        PaymentInstrumentInfoPO foreign = pii("PI-3", null, "B-2");
        // "PI-3" belongs to basket "B-2"; the null check keeps the matcher from failing if Mockito
        // calls it with null.
        when(piiFactory.getObjectByPrimaryKey(argThat(key -> key != null && "PI-3".equals(key.getUUID())))).thenReturn(foreign);
        // No payment names "PI-1" as its origin, so deleting it has no dependent payments.
        when(piiFactory.getObjectsByOriginUUID("PI-1")).thenReturn(Collections.emptyList());

        // the host resolves the service of an instrument
        try (MockedConstruction<ORMPaymentInstrumentBOImpl> instruments = mockConstruction(ORMPaymentInstrumentBOImpl.class,
                        (instrument, construction) -> {
                            // Each constructed instrument takes its ID from the
                            // PaymentInstrumentInfo passed as the first constructor argument.
                            String uuid = ((PaymentInstrumentInfo)construction.arguments().get(0)).getUUID();
                            when(instrument.getID()).thenReturn(uuid);
                            when(instrument.getPaymentServiceBO()).thenReturn(service);
                        }))
        {
            // Sorted by ID so that index 0 below is always "PI-1".
            List<PaymentInstrumentBO> found = payments.getPaymentInstrumentBOs(service).stream()
                            .sorted((a, b) -> a.getID().compareTo(b.getID())).collect(Collectors.toList());
            assertEquals(Arrays.asList("PI-1", "PI-2"), ids(found));
            PaymentInstrumentInfoPO first = pii("PI-1", null, "B-1");
            // Stubbed only now so the primary-key lookup finds "PI-1" when it is deleted.
            when(piiFactory.getObjectByPrimaryKey(argThat(key -> key != null && "PI-1".equals(key.getUUID())))).thenReturn(first);

            payments.deletePaymentInstrumentBO(found.get(0));

            verify(found.get(0)).delete();
            // The SQL stub still returns both infos, so the absence of "PI-1" is expected to come
            // from the extension itself, not from the query.
            assertEquals(Arrays.asList("PI-2"), ids(payments.getPaymentInstrumentBOs(service)));

            PaymentInstrumentBO other = mock(PaymentInstrumentBO.class);
            when(other.getID()).thenReturn("PI-3");
            // "PI-3" resolves to an info of basket "B-2", so deleting it through basket "B-1" is
            // expected to fail.
            assertThrows(RemoveException.class, () -> payments.deletePaymentInstrumentBO(other));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void newPaymentOfALimitedTenderRecordsServiceBalanceAndTransactionAndNeedsAKnownConfigurationDomain()
    {
        Domain site = mock(Domain.class);
        when(basketPO.getDomain()).thenReturn(site);
        // Expected later as the transaction's payee ID.
        when(basketPO.getDomainID()).thenReturn("site-uuid");
        PaymentInstrumentInfoPO created = pii("P-new", null, "B-1");
        when(created.getDomain()).thenReturn(site);
        Money amount = new Money("EUR", new BigDecimal("20.00"));
        when(created.getCalculatedPaymentAmount()).thenReturn(amount);
        when(piiFactory.create(site)).thenReturn(created);
        PaymentTransactionPO transaction = mock(PaymentTransactionPO.class);
        when(transactionFactory.create(site, created)).thenReturn(transaction);
        // 20.00 EUR becomes 22.00 USD, so the transaction amount is 22.00 USD and the amount paid
        // is zero in USD, not EUR.
        when(converter.convertMoney(amount, service)).thenReturn(new Money("USD", new BigDecimal("22.00")));

        PaymentServiceBOLimitedTenderExtension<?> giftCard = mock(PaymentServiceBOLimitedTenderExtension.class);
        // The 50.00 EUR balance returned here is expected on the new payment as its tender
        // balance.
        when(giftCard.determineTenderBalance(any())).thenReturn(new Money("EUR", new BigDecimal("50.00")));
        when(service.getExtension("LimitedTender")).thenReturn(giftCard);
        PaymentConfiguration configuration = mock(PaymentConfiguration.class);
        // The configuration's domain UUID is resolved through domainMgr, and that domain's name is
        // expected as the payment's service configuration domain.
        when(configuration.getDomainID()).thenReturn("config-domain-uuid");
        PersistentObjectBOExtension<PaymentConfiguration> configurationPO = mock(PersistentObjectBOExtension.class);
        when(configurationPO.getPersistentObject()).thenReturn(configuration);
        when(service.getExtension(PersistentObjectBOExtension.class)).thenReturn(configurationPO);
        // No instrument parameters, so no configuration is copied in this test.
        when(service.getPaymentInstrumentParameters()).thenReturn(Collections.emptyList());
        PaymentInstrumentBO giftCardInstrument = mock(PaymentInstrumentBO.class);
        when(giftCardInstrument.getID()).thenReturn("PI-gift");
        when(giftCardInstrument.getPaymentServiceBO()).thenReturn(service);

        Domain configurationDomain = mock(Domain.class);
        when(configurationDomain.getDomainName()).thenReturn("inSPIRED-Site");
        when(domainMgr.getDomainByUUID("config-domain-uuid")).thenReturn(configurationDomain);
        PaymentBO payment = payments.createPaymentBO(giftCardInstrument);

        assertEquals("P-new", payment.getID());
        verify(created).setPaymentServiceID("ISH_CREDITCARD");
        verify(created).setLineItemCtnr(basketPO);
        // The origin of the new payment is the instrument's ID.
        verify(created).setOriginUUID("PI-gift");
        verify(created).setTenderBalance(new Money("EUR", new BigDecimal("50.00")));
        verify(created).setServiceConfigurationDomain("inSPIRED-Site");
        verify(created).setServiceConfigurationID("CreditCard-Config");
        verify(transaction).setAmount(new Money("USD", new BigDecimal("22.00")));
        verify(transaction).setAmountPaid(Money.getZeroMoney("USD"));
        verify(transaction).setPaymentPayeeID("site-uuid");

        // the configuration domain is gone
        when(domainMgr.getDomainByUUID("config-domain-uuid")).thenReturn(null);
        assertThrows(CreateException.class, () -> payments.createPaymentBO(giftCardInstrument));
    }

    @Test
    @SuppressWarnings("unchecked")
    void newPaymentGetsTheInstrumentsConfigurationOfEveryParameterTheInstrumentHasOneFor()
    {
        Domain site = mock(Domain.class);
        when(basketPO.getDomain()).thenReturn(site);
        PaymentInstrumentInfoPO created = pii("P-new", null, "B-1");
        Money amount = new Money("EUR", new BigDecimal("20.00"));
        when(created.getCalculatedPaymentAmount()).thenReturn(amount);
        when(piiFactory.create(site)).thenReturn(created);
        // These stubs only let creation get through; the test is about the instrument parameters.
        when(transactionFactory.create(any(), any())).thenReturn(mock(PaymentTransactionPO.class));
        when(converter.convertMoney(amount, service)).thenReturn(amount);
        when(service.getExtension("LimitedTender")).thenReturn(mock(PaymentServiceBOLimitedTenderExtension.class));
        PersistentObjectBOExtension<PaymentConfiguration> configurationPO = mock(PersistentObjectBOExtension.class);
        when(configurationPO.getPersistentObject()).thenReturn(mock(PaymentConfiguration.class));
        when(service.getExtension(PersistentObjectBOExtension.class)).thenReturn(configurationPO);
        // Any UUID resolves to a domain, so the configuration-domain check passes.
        when(domainMgr.getDomainByUUID(any())).thenReturn(mock(Domain.class));
        PaymentInstrumentBO instrument = mock(PaymentInstrumentBO.class);
        when(instrument.getPaymentServiceBO()).thenReturn(service);

        // the instrument has no configuration for the first parameter, only for the second
        PropertyGroupDescriptor first = mock(PropertyGroupDescriptor.class);
        PropertyGroupDescriptor second = mock(PropertyGroupDescriptor.class);
        when(service.getPaymentInstrumentParameters()).thenReturn(Arrays.asList(first, second));
        PropertyGroupValue secondConfiguration = mock(PropertyGroupValue.class);
        // Only the second descriptor is stubbed; the lookup for the first returns Mockito's
        // default null.
        when(propertyEngine.getConfigurationForOwner(instrument, second)).thenReturn(secondConfiguration);

        PaymentBO payment = payments.createPaymentBO(instrument);

        // Expects the second parameter's configuration set on the payment; no call with the first
        // one is checked.
        verify(propertyEngine).setConfigurationAtOwner(payment, secondConfiguration);
    }
}
