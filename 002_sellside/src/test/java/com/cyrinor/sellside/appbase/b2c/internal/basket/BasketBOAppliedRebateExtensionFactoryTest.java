/*
 * Tests the applied-rebate extension of a basket, which builds its results from the basket's
 * calculation result view. Before each test, a fresh extension is made over a mocked basket with
 * ID "B-1" and the shared calculation mock. Each test then stubs that mock with discount items,
 * amounts or dynamic messages. The expected rebate amounts are the calculation's negative discount
 * figures negated, and Money.NOT_AVAILABLE passes through unchanged. The app context set for the
 * dynamic message tests is global and is cleared after every test.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.BasketBOImpl;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDynamicMessageDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.message.DynamicMessageHandler;
import com.cyrinor.component.marketing.internal.promotion.ORMRebateBOImpl;
import com.cyrinor.component.marketing.internal.rebate.RebatePO;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.component.promotion.capi.PromotionBO;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

class BasketBOAppliedRebateExtensionFactoryTest
{
    private final LineItemCtnrCalculationResultView calculation = mock(LineItemCtnrCalculationResultView.class);

    private BasketBOAppliedRebateExtensionImpl rebates;

    @BeforeEach
    void createExtension()
    {
        BasketBOImpl basket = mock(BasketBOImpl.class);
        when(basket.getID()).thenReturn("B-1");
        when(basket.getCalculationResultView()).thenReturn(calculation);
        rebates = (BasketBOAppliedRebateExtensionImpl)new BasketBOAppliedRebateExtensionFactory().createExtension(basket);
    }

    @AfterEach
    void clearHost()
    {
        AppContextUtil.setCurrentAppContext(null);
    }

    static Money eur(String amount)
    {
        return new Money("EUR", new BigDecimal(amount));
    }

    static ComputedDiscountItem discount(String id, String promotionID, String code, Object rebate)
    {
        ComputedDiscountItem discount = mock(ComputedDiscountItem.class);
        when(discount.getID()).thenReturn(id);
        when(discount.getPromotionID()).thenReturn(promotionID);
        when(discount.getCode()).thenReturn(code);
        // The rebate is typed Object so callers can pass either null or a RebatePO mock, and the
        // cast accepts both.
        when(discount.getDiscountRebate()).thenReturn((RebatePO)rebate);
        when(discount.getDiscountType()).thenReturn("Percentage");
        return discount;
    }

    static List<String> ids(Collection<? extends AppliedRebateBO> rebates)
    {
        return rebates.stream().map(AppliedRebateBO::getID).collect(Collectors.toList());
    }

    /**
     * Three discounts: one of a coded promotion with its rebate, one of a promotion without code, one without promotion.
     */
    private void discounts()
    {
        RebatePO rebatePO = mock(RebatePO.class);
        when(rebatePO.getUUID()).thenReturn("R-1");
        // d1 has promotion SUMMER10, code SUMMER and rebate R-1. d2 has promotion FREESHIP and a
        // code of one space. d3 has no promotion. The amounts below are keyed by the part of each
        // discount ID before the hyphen, for example "P1UUID".
        List<ComputedDiscountItem> items = Arrays.asList(discount("P1UUID-d1", "SUMMER10", "SUMMER", rebatePO),
                        discount("P2UUID-d2", "FREESHIP", " ", null), discount("P3UUID-d3", null, "SUMMER", null));
        when(calculation.getAppliedDiscountItems()).thenReturn(items);
        when(calculation.getAppliedDiscountNetAmount("P1UUID")).thenReturn(eur("-8.40"));
        when(calculation.getAppliedDiscountGrossAmount("P1UUID")).thenReturn(eur("-10.00"));
        when(calculation.getAppliedDiscountNetAmount("P2UUID")).thenReturn(eur("-4.20"));
        // Only P2's gross amount is not available. The NOT_AVAILABLE expected for WINTER comes
        // from no rebate matching that code at all.
        when(calculation.getAppliedDiscountGrossAmount("P2UUID")).thenReturn(Money.NOT_AVAILABLE);
    }

    @SuppressWarnings("unchecked")
    private static MockedConstruction<ORMRebateBOImpl> rebatesOfPromotion(String promotionUUID)
    {
        // the host resolves the promotion of a rebate
        return mockConstruction(ORMRebateBOImpl.class, (rebate, construction) -> {
            PersistentObject promotionPO = mock(PersistentObject.class);
            when(promotionPO.getUUID()).thenReturn(promotionUUID);
            PersistentObjectBOExtension<PersistentObject> po = mock(PersistentObjectBOExtension.class);
            when(po.getPersistentObject()).thenReturn(promotionPO);
            PromotionBO promotion = mock(PromotionBO.class);
            when(promotion.getExtension(PersistentObjectBOExtension.class)).thenReturn(po);
            // The first constructor argument is read as the RebatePO, so each mock rebate gets the
            // matching ID, here R-1.
            String rebateID = ((RebatePO)construction.arguments().get(0)).getUUID();
            when(rebate.getID()).thenReturn(rebateID);
            when(rebate.getPromotionBO()).thenReturn(promotion);
        });
    }

    @Test
    void appliedRebatesAreTheDiscountsOfPromotionsWithTheirNegatedAmountsFilteredByCode()
    {
        discounts();
        try (MockedConstruction<ORMRebateBOImpl> constructed = rebatesOfPromotion("P1UUID"))
        {
            List<? extends AppliedRebateBO> all = (List<? extends AppliedRebateBO>)rebates.getAppliedRebates();
            // d1 gives "B-1_R-1_P1UUID", made of the basket ID, rebate UUID and promotion UUID. d2
            // has no rebate and gives "B-1_P2UUID". d3, without promotion, gives no applied
            // rebate.
            assertEquals(Arrays.asList("B-1_R-1_P1UUID", "B-1_P2UUID"), ids(all));
            // The rebate object is the one built during getAppliedRebates, so this check has to
            // run inside the try block while construction is mocked.
            assertSame(constructed.constructed().get(0), all.get(0).getRebateBO());
            // Per-promotion amounts come back negated: -8.40 net becomes 8.40 and -10.00 gross
            // becomes 10.00.
            assertEquals(eur("8.40"), all.get(0).getAmountNet());
            assertEquals(eur("10.00"), all.get(0).getAmountGross());
            assertEquals("SUMMER10", all.get(0).getPromotionID());

            // true selects d1, the one with a non-blank code; false selects d2, whose code is a
            // single space.
            assertEquals(Arrays.asList("B-1_R-1_P1UUID"), ids(rebates.getAppliedRebates(true)));
            assertEquals(Arrays.asList("B-1_P2UUID"), ids(rebates.getAppliedRebates(false)));
            assertEquals(Arrays.asList("B-1_R-1_P1UUID"), ids(rebates.getAppliedRebates("SUMMER")));
            assertEquals(Arrays.asList(), ids(rebates.getAppliedRebates("WINTER")));
            // Only d1 carries code SUMMER, so the net total is its 8.40.
            assertEquals(eur("8.40"), rebates.getRebatesTotalNet("SUMMER"));
            // With no rebate matching the code, the gross total is Money.NOT_AVAILABLE rather than
            // a zero amount.
            assertEquals(Money.NOT_AVAILABLE, rebates.getRebatesTotalGross("WINTER"));
        }
        // Read after the construction mock is closed. SUMMER appears once even though d1 and d3
        // both carry that code.
        assertEquals(Arrays.asList("SUMMER"), rebates.getAssignedPromoCodes());
    }

    @Test
    void rebateTotalsAreTheNegatedCalculatedDiscounts()
    {
        when(calculation.getPLISubTotalsDiscount()).thenReturn(eur("-5.00"));
        when(calculation.getTotalShippingNetDiscounts()).thenReturn(eur("-2.10"));
        when(calculation.getTotalDiscountsGross()).thenReturn(Money.NOT_AVAILABLE);

        // Each total is one calculation figure negated: -5.00 item discounts give 5.00 and -2.10
        // shipping net discounts give 2.10, while NOT_AVAILABLE stays NOT_AVAILABLE.
        assertEquals(eur("5.00"), rebates.getItemValueRebatesTotal());
        assertEquals(eur("2.10"), rebates.getShippingRebatesTotalNet());
        assertEquals(Money.NOT_AVAILABLE, rebates.getRebatesTotalGross());
    }

    @Test
    @SuppressWarnings("unchecked")
    void dynamicMessagesAreFilledByTheApplicationsHandlerInTheirPositions()
    {
        LocaleInformation locale = mock(LocaleInformation.class);
        List<ComputedDynamicMessageDiscountItem> items = Arrays.asList(message("M_1", "Buy {0} more", "1"),
                        message("M_2", "Save {1}", "2"));
        when(calculation.getDynamicMessageDiscountItems()).thenReturn(items);
        DynamicMessageHandler handler = mock(DynamicMessageHandler.class);
        // The stub replaces {0} with 3 and {1} with 5 EUR in whatever text it is given. The
        // expected strings show that each message's localized text is passed as the first
        // argument.
        when(handler.replaceMessagePlaceholders(any(), any(), any(), any()))
                        .thenAnswer(call -> ((String)call.getArgument(0)).replace("{0}", "3").replace("{1}", "5 EUR"));
        App app = mock(App.class);
        when(app.getNamedObject("dynamicMessageHandler")).thenReturn(handler);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getApp()).thenReturn(app);
        // The handler is found through the current app context's app under the name
        // "dynamicMessageHandler". clearHost resets this global context.
        AppContextUtil.setCurrentAppContext(appContext);

        assertEquals(Arrays.asList("Buy 3 more", "Save 5 EUR"), rebates.getDynamicDiscountMessages(locale));
    }

    @Test
    void dynamicMessagesArrivingOutOfPositionOrderAreReturnedInPositionOrder()
    {
        // M_2 arrives before M_1, and the handler returns texts unchanged. The order of the result
        // therefore comes from the items' positions, not from the order of the list.
        List<ComputedDynamicMessageDiscountItem> items = Arrays.asList(message("M_2", "Second", "2"),
                        message("M_1", "First", "1"));
        when(calculation.getDynamicMessageDiscountItems()).thenReturn(items);
        DynamicMessageHandler handler = mock(DynamicMessageHandler.class);
        when(handler.replaceMessagePlaceholders(any(), any(), any(), any())).thenAnswer(call -> call.getArgument(0));
        App app = mock(App.class);
        when(app.getNamedObject("dynamicMessageHandler")).thenReturn(handler);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getApp()).thenReturn(app);
        AppContextUtil.setCurrentAppContext(appContext);

        assertEquals(Arrays.asList("First", "Second"), rebates.getDynamicDiscountMessages(mock(LocaleInformation.class)));
    }

    /**
     * Builds a message item whose rebate returns the given text as its localized "DynamicMessage"
     * for any locale, with a EUR amount and a quantity of one "pcs".
     */
    private static ComputedDynamicMessageDiscountItem message(String id, String text, String amount)
    {
        RebatePO rebate = mock(RebatePO.class);
        when(rebate.getLocalizedText(org.mockito.ArgumentMatchers.eq("DynamicMessage"), any())).thenReturn(text);
        ComputedDynamicMessageDiscountItem item = mock(ComputedDynamicMessageDiscountItem.class);
        when(item.getID()).thenReturn(id);
        when(item.getDiscountRebate()).thenReturn(rebate);
        when(item.getMoney()).thenReturn(eur(amount));
        when(item.getTotalQuantity()).thenReturn(Quantity.getOneQuantity("pcs"));
        return item;
    }
}
