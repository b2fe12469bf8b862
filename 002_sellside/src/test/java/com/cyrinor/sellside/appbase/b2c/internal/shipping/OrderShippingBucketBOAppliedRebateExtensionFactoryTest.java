package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.sellside.appbase.b2c.internal.TestEngine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class OrderShippingBucketBOAppliedRebateExtensionFactoryTest
{
    private static Money eur(String amount)
    {
        return new Money("EUR", new BigDecimal(amount));
    }

    private static ComputedDiscountItem discount(String id, String promotionID)
    {
        ComputedDiscountItem discount = mock(ComputedDiscountItem.class);
        when(discount.getID()).thenReturn(id);
        when(discount.getPromotionID()).thenReturn(promotionID);
        return discount;
    }

    @Test
    void shippingPromotionsOfABucketAreItsCalculatedDiscountsWithNegatedAmountsAndTheirSum()
    {
        LineItemCtnrCalculationResultView calculation = mock(LineItemCtnrCalculationResultView.class);
        ComputedShippingBucketItem computed = mock(ComputedShippingBucketItem.class);
        when(computed.getID()).thenReturn("SB-1");
        BusinessObjectContext context = new TestEngine()
                        .with(new OrderShippingBucketBOAppliedRebateExtensionFactory(), "AppliedRebate").context();
        OrderBO order = mock(OrderBO.class);
        when(order.getContext()).thenReturn(context);
        OrderShippingBucketBOImpl bucket = new OrderShippingBucketBOImpl(order, computed, calculation,
                        new com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler(), true);
        when(calculation.getShippingBucketItem("SB-1")).thenReturn(computed);
        List<ComputedDiscountItem> discounts = Arrays.asList(discount("P1UUID-a", "FREESHIP"),
                        discount("P2UUID-b", "HALFSHIP"), discount("P3UUID-c", null));
        when(calculation.getAppliedDiscountsOnShippingBucket(computed)).thenReturn(discounts);
        when(calculation.getShippingBucketDiscountNetTotal(computed, "P1UUID")).thenReturn(eur("-4.20"));
        when(calculation.getShippingBucketDiscountGrossTotal(computed, "P1UUID")).thenReturn(eur("-5.00"));
        when(calculation.getShippingBucketDiscountNetTotal(computed, "P2UUID")).thenReturn(eur("-2.10"));
        when(calculation.getShippingBucketDiscountGrossTotal(computed, "P2UUID")).thenReturn(eur("-2.50"));

        OrderShippingBucketBOAppliedRebateExtensionImpl rebates = bucket.getExtension("AppliedRebate");
        List<AppliedRebateBO> applied = new ArrayList<>(rebates.getAppliedShippingRebates());

        assertEquals(2, applied.size());
        assertEquals("SB-1_P1UUID", applied.get(0).getID());
        assertEquals(eur("4.20"), applied.get(0).getAmountNet());
        assertEquals(eur("7.50"), rebates.getShippingRebatesTotalGross());
        assertEquals(eur("6.30"), rebates.getShippingRebatesTotalNet());

        // a bucket the calculation does not know has no promotions
        when(calculation.getShippingBucketItem("SB-1")).thenReturn(null);
        OrderShippingBucketBOAppliedRebateExtensionImpl unknown = (OrderShippingBucketBOAppliedRebateExtensionImpl)new OrderShippingBucketBOAppliedRebateExtensionFactory()
                        .createExtension(bucket);
        assertTrue(unknown.getAppliedShippingRebates().isEmpty());
        assertEquals(Money.NOT_AVAILABLE, unknown.getShippingRebatesTotal());
    }
}
