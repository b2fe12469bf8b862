/*
 * Tests the basket promotion-code extension: adding a validated code, the service line item that
 * records it, the reservations made for the code or its promotions, the reservation check and
 * removal. setUpHost registers mocked managers and factories in NamingMgr, injects them into real
 * promotion and promotion-code factories, and lets the basket build its "Promotion" extension on
 * demand with the real promotion factory. Line items the basket manager creates are appended to a
 * shared list that the basket's iterator reads, so a code added earlier in a test is seen by later
 * hasPromotionCode and removal calls. NOW is the fixed current date of the promotion
 * configuration, against which reservation expiry is compared.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.bts.internal.orderprocess.ServiceLineItemPO;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.extension.AddPromotionCodeResult;
import com.cyrinor.component.marketing.capi.promotion.PromotionConfiguration;
import com.cyrinor.component.marketing.capi.promotion.code.PromotionCodeAddToBasketValidationResult;
import com.cyrinor.component.marketing.capi.promotion.code.PromotionCodeAddToBasketValidator;
import com.cyrinor.component.marketing.internal.code.PromotionCodeBasketReservationPO;
import com.cyrinor.component.marketing.internal.code.PromotionCodeBasketReservationPOFactory;
import com.cyrinor.component.marketing.internal.code.PromotionCodeBasketReservationPOKey;
import com.cyrinor.component.marketing.internal.promotion.assignment.PromotionBasketReservationPO;
import com.cyrinor.component.marketing.internal.promotion.assignment.PromotionBasketReservationPOFactory;
import com.cyrinor.component.marketing.internal.promotion.assignment.PromotionBasketReservationPOKey;
import com.cyrinor.component.promotion.capi.PromotionBO;
import com.cyrinor.component.promotion.capi.PromotionCodeBO;
import com.cyrinor.component.promotion.capi.PromotionCodeBORepository;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.user.capi.UserBO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BasketBOPromotionCodeExtensionFactoryTest
{
    /**
     * A fixed instant keeps expiry comparisons deterministic: a reservation ending at NOW - 1 is
     * past, one ending at NOW + 1 is not.
     */
    private static final Date NOW = new Date(1_700_000_000_000L);

    private final BasketMgr basketMgr = mock(BasketMgr.class);

    private final PromotionCodeAddToBasketValidator validator = mock(PromotionCodeAddToBasketValidator.class);

    private final PromotionBasketReservationPOFactory promotionReservations = mock(PromotionBasketReservationPOFactory.class);

    private final PromotionCodeBasketReservationPOFactory codeReservations = mock(PromotionCodeBasketReservationPOFactory.class);

    private final PromotionCodeBORepository codes = mock(PromotionCodeBORepository.class);

    private final Configuration configuration = mock(Configuration.class);

    private final Basket basketPO = mock(Basket.class);

    /**
     * Backing list for the basket's service line items, filled by expectServiceLineItem's stub.
     */
    private final List<ServiceLineItem> serviceLineItems = new ArrayList<>();

    private final BasketBO basket = mock(BasketBO.class);

    private BasketBOPromotionCodeExtensionImpl promotionCodes;

    @BeforeEach
    @SuppressWarnings("unchecked")
    void setUpHost()
    {
        CurrencyMgr currencyMgr = mock(CurrencyMgr.class);
        // Each lookup builds a currency whose mnemonic is the requested code, so "EUR" matches
        // promotions whose currency mnemonic is "EUR".
        when(currencyMgr.getCurrency(anyString())).thenAnswer(call -> currency(call.getArgument(0)));
        PromotionConfiguration promotionConfiguration = mock(PromotionConfiguration.class);
        when(promotionConfiguration.getCurrentDate()).thenReturn(NOW);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getConfiguration()).thenReturn(configuration);
        // 1440 minutes is 1440 × 60,000 = 86,400,000 ms, the gap between creation and expiry
        // asserted in the first test.
        when(configuration.getInteger("PromotionCodeReservationTime", 1440)).thenReturn(1440);
        CurrentApplicationBOProvider applicationProvider = mock(CurrentApplicationBOProvider.class);
        when(applicationProvider.get()).thenReturn(application);
        NamingMgr.register(BasketMgr.class, basketMgr);
        NamingMgr.register(PromotionCodeAddToBasketValidator.class, validator);
        NamingMgr.register(PromotionBasketReservationPOFactory.class, promotionReservations);
        NamingMgr.register(PromotionCodeBasketReservationPOFactory.class, codeReservations);
        NamingMgr.register(PromotionConfiguration.class, promotionConfiguration);
        NamingMgr.register(CurrentApplicationBOProvider.class, applicationProvider);
        NamingMgr.register(CurrencyMgr.class, currencyMgr);

        BusinessObjectRepositoryContext repositories = mock(BusinessObjectRepositoryContext.class);
        when(repositories.getRepository("PromotionCodeBORepository")).thenReturn(codes);
        BusinessObjectContext context = mock(BusinessObjectContext.class);
        // The extension reaches the code repository through this context variable of the basket.
        when(context.getVariable("CurrentBusinessObjectRepositoryContext")).thenReturn(repositories);
        PersistentObjectBOExtension<Basket> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(basketPO);
        when(basketPO.getPurchaseCurrencyCode()).thenReturn("EUR");
        // thenAnswer copies the list on every call, so each caller gets a fresh iterator over the
        // current items, unaffected if items are added while iterating.
        when(basketPO.createServiceLineItemsIterator()).thenAnswer(call -> new ArrayList<>(serviceLineItems).iterator());
        UserBO user = mock(UserBO.class);
        when(user.getID()).thenReturn("U-1");
        when(basket.getID()).thenReturn("B-1");
        when(basket.getContext()).thenReturn(context);
        when(basket.getUserBO()).thenReturn(user);
        when(basket.getPurchaseCurrencyCode()).thenReturn("EUR");
        when(basket.getExtension(PersistentObjectBOExtension.class)).thenReturn(poExtension);

        // the host creates the extensions with the injector of the cartridges
        BasketBOPromotionExtensionFactory promotionFactory = new BasketBOPromotionExtensionFactory();
        // injectMembers fills the factory from the registrations above, which must therefore come
        // first.
        NamingMgr.injectMembers(promotionFactory);
        // thenAnswer builds a new promotion extension on each getExtension("Promotion") call.
        when(basket.getExtension("Promotion")).thenAnswer(call -> promotionFactory.createExtension(basket));
        BasketBOPromotionCodeExtensionFactory factory = new BasketBOPromotionCodeExtensionFactory();
        NamingMgr.injectMembers(factory);
        // Cast to the implementation to reach its methods.
        promotionCodes = (BasketBOPromotionCodeExtensionImpl)factory
                        .createExtension(basket);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static Currency currency(String mnemonic)
    {
        Currency currency = mock(Currency.class);
        when(currency.getMnemonic()).thenReturn(mnemonic);
        return currency;
    }

    @SuppressWarnings("unchecked")
    private static PromotionBO promotion(String uuid, String currency, boolean active)
    {
        PersistentObject promotionPO = mock(PersistentObject.class);
        when(promotionPO.getUUID()).thenReturn(uuid);
        PersistentObjectBOExtension<PersistentObject> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(promotionPO);
        // A null currency gives a promotion without a currency.
        Currency promotionCurrency = currency == null ? null : currency(currency);
        PromotionBO promotion = mock(PromotionBO.class);
        when(promotion.getID()).thenReturn(uuid);
        when(promotion.getCurrency()).thenReturn(promotionCurrency);
        // All promotions are accessible; only currency and active state vary between them.
        when(promotion.isAccessible()).thenReturn(true);
        when(promotion.isActive()).thenReturn(active);
        when(promotion.getExtension(PersistentObjectBOExtension.class)).thenReturn(poExtension);
        return promotion;
    }

    private PromotionCodeBO code(String code, boolean singleCode, PromotionBO... promotions)
    {
        PromotionCodeBO codeBO = mock(PromotionCodeBO.class);
        // The ID is the code plus "-uuid", e.g. "SUMMER-uuid", which the code reservation is
        // created with.
        when(codeBO.getID()).thenReturn(code + "-uuid");
        when(codeBO.getCode()).thenReturn(code);
        when(codeBO.isSingleCode()).thenReturn(singleCode);
        when(codeBO.getAssignedPromotionBOs()).thenReturn(Arrays.asList(promotions));
        when(codes.getPromotionCodeBOByCode(code)).thenReturn(codeBO);
        return codeBO;
    }

    /**
     * The service line item the basket manager creates keeps the code and the promotion UUIDs put at it.
     */
    private ServiceLineItemPO expectServiceLineItem(String code)
    {
        ServiceLineItemPO sli = mock(ServiceLineItemPO.class);
        // Collects whatever iterator is passed as the second argument of putMultipleStrings, and
        // getMultipleStrings replays it through a new iterator on each call.
        List<String> uuids = new ArrayList<>();
        doAnswer(call -> {
            ((Iterator<String>)call.getArgument(1)).forEachRemaining(uuids::add);
            return null;
        }).when(sli).putMultipleStrings(eq("PromotionUUIDs"), any());
        when(sli.getMultipleStrings("PromotionUUIDs")).thenAnswer(call -> uuids.iterator());
        when(sli.containsAttribute("PromotionCode")).thenReturn(true);
        when(sli.getAttribute("PromotionCode")).thenReturn(code);
        // Only this exact description is stubbed; the item is added to the basket's list when
        // created, not before.
        when(basketMgr.createServiceLineItem(basketPO, "Promotion Code: " + code)).thenAnswer(call -> {
            serviceLineItems.add(sli);
            return sli;
        });
        return sli;
    }

    private static PromotionCodeAddToBasketValidationResult validation(String failureCode, PromotionCodeBO codeBO)
    {
        // A null failure code means success.
        PromotionCodeAddToBasketValidationResult result = mock(PromotionCodeAddToBasketValidationResult.class);
        when(result.isFailure()).thenReturn(failureCode != null);
        when(result.getFailureCode()).thenReturn(failureCode);
        when(result.getPromotionCodeBO()).thenReturn(codeBO);
        return result;
    }

    @Test
    void addedCodeGetsAServiceLineItemWithItsApplicablePromotionsAndIsReservedForADay()
    {
        // With basket currency EUR, "P-USD" is dropped for its currency and "P-OFF" for being
        // inactive, while "P-ALL" without currency is kept, giving "P-EUR" and "P-ALL".
        PromotionCodeBO summer = code("SUMMER", false, promotion("P-EUR", "EUR", true), promotion("P-USD", "USD", true),
                        promotion("P-ALL", null, true), promotion("P-OFF", "EUR", false));
        PromotionCodeAddToBasketValidationResult validation = validation(null, summer);
        when(validator.validatePromotionCodeAddToBasket("SUMMER", basket)).thenReturn(validation);
        ServiceLineItemPO sli = expectServiceLineItem("SUMMER");
        PromotionCodeBasketReservationPO reservation = mock(PromotionCodeBasketReservationPO.class);
        // Not a single code, so one reservation is expected for the code, keyed by basket, code
        // UUID and user.
        when(codeReservations.create("B-1", "SUMMER-uuid", "U-1")).thenReturn(reservation);

        AddPromotionCodeResult result = promotionCodes.addPromotionCode("SUMMER");

        assertSame(summer, result.getPromotionCodeBO());
        assertNull(result.getFailureCode());
        verify(sli).putString("PromotionCode", "SUMMER");
        assertEquals(Arrays.asList("P-EUR", "P-ALL"), toList(sli.getMultipleStrings("PromotionUUIDs")));
        org.mockito.ArgumentCaptor<Date> created = org.mockito.ArgumentCaptor.forClass(Date.class);
        org.mockito.ArgumentCaptor<Date> expires = org.mockito.ArgumentCaptor.forClass(Date.class);
        verify(reservation).setCreationDate(created.capture());
        verify(reservation).setExpirationDate(expires.capture());
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, matching the 1440-minute reservation time.
        assertEquals(24L * 60 * 60 * 1000, expires.getValue().getTime() - created.getValue().getTime());
        assertTrue(promotionCodes.hasPromotionCode("SUMMER"));
    }

    @Test
    void rejectedCodeIsNotAdded()
    {
        PromotionCodeAddToBasketValidationResult validation = validation("PromotionCodeNotFound", null);
        when(validator.validatePromotionCodeAddToBasket("WINTER", basket)).thenReturn(validation);

        assertEquals("PromotionCodeNotFound", promotionCodes.addPromotionCode("WINTER").getFailureCode());
        // A failed validation must not create a service line item.
        verify(basketMgr, never()).createServiceLineItem(any(), anyString());
        assertFalse(promotionCodes.hasPromotionCodes());
    }

    @Test
    void singleCodeIsReservedPerPromotionUntilItExpiresAndRemovedWithItsReservations()
    {
        PromotionCodeBO once = code("ONCE", true, promotion("P-1", "EUR", true), promotion("P-2", "EUR", true));
        PromotionCodeAddToBasketValidationResult validation = validation(null, once);
        when(validator.validatePromotionCodeAddToBasket("ONCE", basket)).thenReturn(validation);
        ServiceLineItemPO sli = expectServiceLineItem("ONCE");
        PromotionBasketReservationPO first = mock(PromotionBasketReservationPO.class);
        PromotionBasketReservationPO second = mock(PromotionBasketReservationPO.class);
        when(promotionReservations.create("B-1", "P-1", "U-1")).thenReturn(first);
        // A single code is expected to reserve each assigned promotion for the basket and user
        // instead of the code itself.
        when(promotionReservations.create("B-1", "P-2", "U-1")).thenReturn(second);

        promotionCodes.addPromotionCode("ONCE");

        verify(first).setExpirationDate(any());
        verify(second).setExpirationDate(any());
        when(first.getExpirationDate()).thenReturn(new Date(NOW.getTime() - 1));
        // Only the reservation of "P-1" is stubbed for lookup, and it alone decides the result:
        // NOW - 1 gives false, NOW + 1 gives true.
        when(promotionReservations.getObjectByPrimaryKey(new PromotionBasketReservationPOKey("P-1", "B-1"))).thenReturn(first);
        assertFalse(promotionCodes.isPromotionCodeReserved("ONCE"));
        when(first.getExpirationDate()).thenReturn(new Date(NOW.getTime() + 1));
        assertTrue(promotionCodes.isPromotionCodeReserved("ONCE"));
        // "UNKNOWN" has no code in the repository, so the mock returns null and the check is
        // expected to be false.
        assertFalse(promotionCodes.isPromotionCodeReserved("UNKNOWN"));

        promotionCodes.removePromotionCode("ONCE");

        verify(first).remove();
        verify(sli).remove();
        // For a single code the code reservation is never looked up; only the promotion
        // reservation and the line item are removed.
        verify(codeReservations, never()).getObjectByPrimaryKey(any(PromotionCodeBasketReservationPOKey.class));
    }

    private static List<String> toList(Iterator<String> iterator)
    {
        List<String> list = new ArrayList<>();
        iterator.forEachRemaining(list::add);
        return list;
    }
}
