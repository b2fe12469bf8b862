// Stand-in for the host platform's basket extension for gift options: their costs and taxes, and the free and hidden gifts.
package com.cyrinor.component.basket.capi.extension;

import java.util.Collection;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;

public interface BasketBOGiftingExtension extends BusinessObjectExtension<BasketBO>
{
    boolean hasGiftingCosts();

    Money getGiftingTotal() throws CurrencyException;

    Money getGiftingTotalNet();

    Money getGiftingTotalGross();

    Collection<? extends ComputedDiscountItem> getAppliedItemDiscountItems();

    Collection<? extends ComputedDiscountItem> getAppliedShippingDiscountItems();

    Collection<? extends ComputedProductLineItem> getBonusProductOnGiftItems();

    Collection<? extends ComputedProductLineItem> getBonusProductOnHiddenGiftItems();

    Collection<? extends AppliedTax> getGiftOptionTaxesGroupedByTaxRate();
}
