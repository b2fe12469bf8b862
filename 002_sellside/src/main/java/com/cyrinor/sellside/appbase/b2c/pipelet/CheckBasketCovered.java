/*
 * Reads a basket from the pipeline dictionary and compares its gross grand total with the amount
 * its payment instruments already cover. It writes three outputs: a covered flag, the uncovered
 * amount and the amount left open by limited tenders. A basket with a zero total is judged by its
 * single payment instrument. Inconsistent payment states raise exceptions, and currency failures
 * are rethrown as pipelet exceptions.
 */
package com.cyrinor.sellside.appbase.b2c.pipelet;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.orderprocess.capi.basket.BasketBOPaymentExtension;
import com.cyrinor.component.payment.capi.PaymentInstrumentInfoBO;

import java.util.Iterator;

/**
 * Checks if a payment instrument exist that cover the total price of the given shopping cart.
 * 
 * @input CartBO the shopping cart object
 * @output BasketCovered boolean
 */
@Deprecated
public class CheckBasketCovered extends Pipelet
{
    public static final String DN_CART_BO = "CartBO";
    public static final String DN_BASKET_COVERED = "BasketCovered";
    public static final String DN_UNCOVERED_AMOUNT = "UncoveredAmount";
    public static final String DN_UNCOVERED_BY_OPEN_TENDERS_AMOUNT = "UncoveredByOpenTendersAmount";

    /**
     * Checks the cart covered status by checking the amount of different payment methods against the grand total gross
     * 
     * @param dict pipeline dictionary
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        BasketBO cartBO = (BasketBO)dict.getRequired(DN_CART_BO);
        boolean basketCovered = false;
        // This one calculator does every subtraction and comparison below.
        MoneyCalculator mc = MoneyCalculator.createLowPrecisionCalculator();
        // Both amounts are assigned before any output is written, because each earlier failure
        // leaves the method through an exception.
        Money uncoveredAmount = null;
        Money uncoveredbyOpenTenders = null;

        try
        {
            Money basketAmount = cartBO.getGrandTotalGross();
            BasketBOPaymentExtension basketBOPaymentExtension = (BasketBOPaymentExtension)cartBO
                            .getExtension(BasketBOPaymentExtension.class);
            // A missing payment extension is treated as a setup error, not as an uncovered basket.
            if (basketBOPaymentExtension == null)
            {
                throw new BusinessObjectException(
                                "Extension payment for basket is missing! Please check instances.component and implementations.component.");
            }
            Money coveredAmount = basketBOPaymentExtension.getPaymentTotalAmountCovered();
            // A covered amount in the NOT_AVAILABLE currency becomes zero in the basket's
            // currency, so the arithmetic below works in one currency; e.g. a 50 EUR basket with
            // no payment yields covered 0 EUR and uncovered 50 EUR.
            coveredAmount = coveredAmount.getCurrencyMnemonic().equals(Money.NOT_AVAILABLE.getCurrencyMnemonic())
                            ? Money.getZeroMoney(basketAmount.getCurrencyMnemonic()) : coveredAmount;
            Money limitedTendersTotal = cartBO.getLimitedTenderTotal();
            limitedTendersTotal = limitedTendersTotal.getCurrencyMnemonic()
                            .equals(Money.NOT_AVAILABLE.getCurrencyMnemonic())
                                            ? Money.getZeroMoney(basketAmount.getCurrencyMnemonic())
                                            : limitedTendersTotal;



            // For example, a total of 100 with 30 in limited tenders leaves 70 not covered by
            // them.
            uncoveredbyOpenTenders = mc.subtract(basketAmount, limitedTendersTotal);
            uncoveredAmount = mc.subtract(basketAmount, coveredAmount);

            // A zero basket counts as covered only when its first payment instrument uses a zero
            // payment service; with no instrument the result stays false.
            if (mc.isZero(basketAmount))
            {
                basketCovered = false;
                Iterator<PaymentInstrumentInfoBO> paymentInfos = basketBOPaymentExtension.getPaymentInstrumentInfoBOs()
                                .iterator();
                if (paymentInfos.hasNext())
                {
                    // it is enough to check the first one for zero payment service
                    if (paymentInfos.next().getPaymentService().getCapabilities().isZeroPaymentService())
                    {
                        basketCovered = true;
                    }

                    // but if more then one payment info exists this context is not allowed
                    if (paymentInfos.hasNext())
                    {
                        throw new PipeletExecutionException(
                                        "Major error in check basket covered, more than one payment info for zero basket amount!");
                    }
                }
            }
            else
            {
                // Validate the covered amount
                if (mc.isGreaterThan(coveredAmount, basketAmount))
                {
                    throw new PipeletExecutionException(
                                    "Major error in check basket covered, the covered amount is greater than the basket total amount!");
                }
                else if (mc.isLessThan(coveredAmount, basketAmount))
                {
                    basketCovered = false;
                }
                else
                {
                    basketCovered = true;
                }
            }
        }
        catch (CurrencyException ex)
        {
            // Only the currency exception's message is carried into the pipelet exception.
            throw new PipeletExecutionException("CurrencyException in CheckBasketCovered pipelet: " + ex.getMessage());
        }

        dict.put(DN_BASKET_COVERED, Boolean.valueOf(basketCovered));
        dict.put(DN_UNCOVERED_AMOUNT, uncoveredAmount);
        dict.put(DN_UNCOVERED_BY_OPEN_TENDERS_AMOUNT, uncoveredbyOpenTenders);
        // The pipelet always returns PIPELET_NEXT, so callers must read BasketCovered rather than
        // branch on the result.
        return PIPELET_NEXT;
    }
}
