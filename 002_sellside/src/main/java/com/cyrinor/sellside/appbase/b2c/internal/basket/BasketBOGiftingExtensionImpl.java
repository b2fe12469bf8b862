/*
 * Answers gifting questions for a basket by reading figures from the basket's calculation result
 * view, which every method fetches through the private lookup at the bottom instead of computing
 * anything itself. Most methods hand the view's totals, discount items or bonus product items
 * straight back, and the tax method converts the view's grouped gift option taxes into AppliedTax
 * objects. Only hasGiftingCosts adds logic: it turns the gift options total into a yes or no by
 * comparing it with zero in the total's own currency.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.capi.extension.BasketBOCalculationResultViewExtension;
import com.cyrinor.component.basket.capi.extension.BasketBOGiftingExtension;
import com.cyrinor.component.basket.orm.internal.AppliedTaxHelper;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.shipping.internal.shippingchargecalculator.util.MoneyCalculatorUtil;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Implementation class for extension point {@link BasketBOGiftingExtension}
 * 
 */
public class BasketBOGiftingExtensionImpl extends AbstractBusinessObjectExtension<BasketBO> implements
                BasketBOGiftingExtension
{

    /**
     * Constructor for {@link BasketBOGiftingExtensionImpl}.
     * 
     * @param extensionID
     *            extension id
     * @param extendedObject
     *            extended object
     */
    public BasketBOGiftingExtensionImpl(String extensionID, BasketBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.component.
     * basket.capi.extension.BasketBOGiftingExtension#hasGiftingCosts()
     */
    @Override
    public boolean hasGiftingCosts()
    {
        Money giftingCost;
        try
        {
            giftingCost = getLineItemCtnrCalculationResultView().getTotalGiftOptions();

            // A missing or unavailable total counts as no gifting cost, and the method returns
            // before any currency arithmetic is attempted.
            if (giftingCost == null || !giftingCost.isAvailable())
            {
                return false;
            }
            else
            {
                // Both the calculator and the zero amount take the gifting total's currency, so
                // the comparison stays within one currency. For example, a total of 2.50 EUR
                // against 0 EUR gives true, while a total of 0 EUR or any negative amount gives
                // false.
                MoneyCalculator moneyCalculator = MoneyCalculatorUtil.createMoneyCalculator(giftingCost.getCurrencyMnemonic());
                Money zeroMoney = new Money(giftingCost.getCurrencyMnemonic(), BigDecimal.ZERO);
                if (moneyCalculator.isGreaterThan(giftingCost, zeroMoney))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
        catch (CurrencyException e)
        {
            // it should never come to this CurrencyException
            Logger.error(this, "Currency ambiguity should never occur.");
            // If the comparison raises a CurrencyException, the error is logged and the method
            // reports no gifting costs rather than passing the exception on.
            return false;
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.component.
     * basket.capi.extension.BasketBOGiftingExtension#getGiftingTotal()
     */
    @Override
    public Money getGiftingTotal() throws CurrencyException
    {
        // Returns the view's plain gift options total unchanged, so it may be null or unavailable;
        // hasGiftingCosts reads this same value before checking it.
        return getLineItemCtnrCalculationResultView().getTotalGiftOptions();
    }

    /**
     * This method gets the gross gifting total.
     * 
     * @return the gross gifting total
     */
    @Override
    public Money getGiftingTotalGross()
    {
        return getLineItemCtnrCalculationResultView().getTotalGrossGiftOptions();
    }

    /**
     * This method gets the net gifting total.
     * 
     * @return the net gifting total
     */
    @Override
    public Money getGiftingTotalNet()
    {
        return getLineItemCtnrCalculationResultView().getTotalNetGiftOptions();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.component.
     * basket.capi.extension.BasketBOGiftingExtension#
     * getAppliedItemDiscountItems()
     */
    @Override
    public Collection<? extends ComputedDiscountItem> getAppliedItemDiscountItems()
    {
        // Item-level discount items come straight from the view's calculation result, with no
        // filtering in this class.
        return getLineItemCtnrCalculationResultView().getAppliedDiscountsOnItemItems();
    }

    /**
     * @see com.cyrinor.component.basket.capi.extension.BasketBOGiftingExtension#getBonusProductOnGiftItems()
     */
    @Override
    public Collection<? extends ComputedProductLineItem> getBonusProductOnGiftItems()
    {
        return getLineItemCtnrCalculationResultView().getBonusProductOnGiftItems();
    }

    /**
     * @see com.cyrinor.component.basket.capi.extension.BasketBOGiftingExtension#getBonusProductOnHiddenGiftItems()
     */
    @Override
    public Collection<? extends ComputedProductLineItem> getBonusProductOnHiddenGiftItems()
    {
        // Hidden gift bonus products come from a separate collection on the view, apart from the
        // visible ones returned by the method above.
        return getLineItemCtnrCalculationResultView().getBonusProductOnHiddenGiftItems();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.component.
     * basket.capi.extension.BasketBOGiftingExtension#
     * getAppliedShippingDiscountItems()
     */
    @Override
    public Collection<? extends ComputedDiscountItem> getAppliedShippingDiscountItems()
    {
        return getLineItemCtnrCalculationResultView().getAppliedDiscountsOnShippingItems();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.component.
     * basket.capi.extension.BasketBOGiftingExtension#
     * getGiftOptionTaxesGroupedByTaxRate()
     */
    @Override
    public Collection<? extends AppliedTax> getGiftOptionTaxesGroupedByTaxRate()
    {
        // The view's tax groups pass through AppliedTaxHelper, so callers receive AppliedTax
        // objects.
        return AppliedTaxHelper.convertToAppliedTaxes(getLineItemCtnrCalculationResultView()
                        .getGiftOptionTaxesGroupedByTaxRate());
    }

    /**
     * Returns the basket calculation result view extension.
     * 
     * @return the {@link LineItemCtnrCalculationResultView}
     */
    private LineItemCtnrCalculationResultView getLineItemCtnrCalculationResultView()
    {
        // The extension is looked up from the basket anew on every call, so each getter reads
        // whatever calculation result view the basket currently provides and this object keeps no
        // reference to it.
        return getExtendedObject().getExtension(BasketBOCalculationResultViewExtension.class);
    }

}
