/*
 * Exposes a basket's warranty figures (total, gross, net, taxes grouped by rate and a "has
 * warranty" test) by reading them from the basket's calculation result view. Each public method
 * looks the view up again through the extended basket, so this class holds no figures of its own.
 * hasWarrantyTotal turns the raw total into a yes or no answer, treating a missing, unavailable or
 * non-positive total, or a currency error, as no warranty.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.capi.extension.BasketBOCalculationResultViewExtension;
import com.cyrinor.component.basket.orm.internal.AppliedTaxHelper;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.shipping.internal.shippingchargecalculator.util.MoneyCalculatorUtil;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketBOWarrantyExtension;

import java.util.Collection;

/**
 * Basket warranty extension.
 */
@Deprecated
public class BasketBOWarrantyExtensionImpl extends AbstractBusinessObjectExtension<BasketBO> implements BasketBOWarrantyExtension
{

    public BasketBOWarrantyExtensionImpl(String anExtensionID, BasketBO anExtendedObject)
    {
        super(anExtensionID, anExtendedObject);
    }

    /**
     * Passes through the view's total unchanged, so the result may be null or unavailable;
     * hasWarrantyTotal is the method that screens for those cases.
     */
    @SuppressWarnings("deprecation")
    public com.cyrinor.beehive.foundation.quantity.Money getWarrantyTotal() throws CurrencyException
    {
        return this.getLineItemCtnrCalculationResultView().getWarrantyTotal();
    }


    @SuppressWarnings("deprecation")
    public Money getWarrantyTotalGross()
    {
        return this.getLineItemCtnrCalculationResultView().getWarrantyGrossTotal();
    }

    @SuppressWarnings("deprecation")
    public Money getWarrantyTotalNet()
    {
        return this.getLineItemCtnrCalculationResultView().getWarrantyNetTotal();
    }

    @SuppressWarnings("deprecation")
    public Collection<? extends AppliedTax> getWarrantyTaxesGroupedByTaxRate()
    {
        // The view groups warranty taxes by rate in its own type, and AppliedTaxHelper converts
        // that collection into AppliedTax objects for callers.
        return AppliedTaxHelper.convertToAppliedTaxes(this.getLineItemCtnrCalculationResultView()
                .getWarrantyTaxesGroupedByTaxRate());
    }

    @SuppressWarnings("deprecation")
    public boolean hasWarrantyTotal()
    {
        Money warrantyCost;
        try
        {
            // The answer is true only when the total is non-null, available and strictly above
            // zero in its own currency.
            warrantyCost = this.getLineItemCtnrCalculationResultView().getWarrantyTotal();
            if (warrantyCost != null && warrantyCost.isAvailable())
            {
                // The calculator and the zero amount use the total's own currency, so the
                // comparison never mixes currencies; for example, 0.00 in the total's currency is
                // not greater than zero, so the method returns false.
                MoneyCalculator moneyCalculator =
                   MoneyCalculatorUtil.createMoneyCalculator(warrantyCost.getCurrencyMnemonic());
                Money zeroMoney = Money.getZeroMoney(warrantyCost.getCurrencyMnemonic());

                if (!moneyCalculator.isGreaterThan(warrantyCost, zeroMoney))
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        catch (CurrencyException e)
        {
            // A currency mismatch is logged and reported as no warranty rather than passed on to
            // the caller.
            Logger.error(this, "Currency ambiguity should never occur.");
            return false;
        }

        return true;
    }

    /**
     *
     * @return LineItemCtnrCalculationResultView
     */
    @SuppressWarnings("deprecation")
    private LineItemCtnrCalculationResultView getLineItemCtnrCalculationResultView()
    {
        // Casts the extended object to BasketBO and fetches its calculation-result extension,
        // which is the only source of figures for every getter above.
        return ((BasketBO)this.getExtendedObject()).getExtension(BasketBOCalculationResultViewExtension.class);
    }
}
