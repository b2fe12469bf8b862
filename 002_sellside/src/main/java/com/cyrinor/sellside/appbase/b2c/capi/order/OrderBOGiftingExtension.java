/*
 * Declares an order extension that reports the money side of gift options: their costs and totals,
 * the gross and net forms of the total, the discount and bonus-product items tied to gifts, and
 * the taxes grouped by rate. Only the cost and total getters declare CurrencyException, so callers
 * of those two must handle a currency failure.
 */
package com.cyrinor.sellside.appbase.b2c.capi.order;

import java.util.Collection;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;

/**
 * Order extension for the gift options (gift wrap, gift message) of an order: their costs and taxes, and the free and
 * hidden gifts. Extension ID "Gifting".
 */
public interface OrderBOGiftingExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    public boolean hasGiftingCosts();

    /**
     * Unlike the gross and net getters, this and getGiftingTotal may throw CurrencyException.
     */
    public Money getGiftingCosts() throws CurrencyException;

    public Money getGiftingTotal() throws CurrencyException;

    public Money getGiftingTotalGross();

    public Money getGiftingTotalNet();

    public Collection<? extends ComputedDiscountItem> getAppliedItemDiscountItems();

    public Collection<? extends ComputedDiscountItem> getAppliedShippingDiscountItems();

    public Collection<? extends ComputedProductLineItem> getBonusProductOnGiftItems();

    public Collection<? extends ComputedProductLineItem> getBonusProductOnHiddenGiftItems();

    public Collection<? extends AppliedTax> getGiftOptionTaxesGroupedByTaxRate();
}
