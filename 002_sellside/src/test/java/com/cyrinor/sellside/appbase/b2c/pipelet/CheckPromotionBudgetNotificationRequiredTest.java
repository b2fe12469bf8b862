/*
 * Checks that the pipelet's CN_SCOPE configuration chooses which budget check the rebate's
 * promotion runs, and that the check gets the absolute rebate amount. Each execution builds an
 * applied rebate whose rebate points at the shared promotion mock, configures a fresh pipelet,
 * calls init and runs it. A true check gives PIPELET_NEXT and a false one PIPELET_ERROR.
 */
package com.cyrinor.sellside.appbase.b2c.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.component.promotion.capi.PromotionBO;
import com.cyrinor.component.promotion.capi.RebateBO;

import java.math.BigDecimal;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class CheckPromotionBudgetNotificationRequiredTest
{
    /**
     * Shared by all executions; only amounts stubbed in a test return true from its checks, all
     * others return false.
     */
    private final PromotionBO promotion = mock(PromotionBO.class);

    private static Money eur(String value)
    {
        return new Money("EUR", new BigDecimal(value));
    }

    private int execute(String scope, Money rebateAmount) throws PipeletExecutionException
    {
        RebateBO rebate = mock(RebateBO.class);
        when(rebate.getPromotionBO()).thenReturn(promotion);
        AppliedRebateBO appliedRebate = mock(AppliedRebateBO.class);
        when(appliedRebate.getRebateBO()).thenReturn(rebate);
        when(appliedRebate.getAmount()).thenReturn(rebateAmount);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put(CheckPromotionBudgetNotificationRequired.DN_APPLIED_REBATE_BO, appliedRebate);

        CheckPromotionBudgetNotificationRequired pipelet = new CheckPromotionBudgetNotificationRequired();
        // With no scope the configuration key stays unset, which the test expects to act like an
        // unknown scope.
        if (scope != null)
        {
            pipelet.getConfiguration().put(CheckPromotionBudgetNotificationRequired.CN_SCOPE, scope);
        }
        // Configuration is put in before init, so init sees the scope.
        pipelet.init();
        return pipelet.execute(dict);
    }

    @Test
    void scopeChoosesTheBudgetCheckThePromotionGetsTheAbsoluteRebateAmountFor() throws Exception
    {
        // Each check answers true for a single amount only, so a NEXT result proves both the
        // chosen check and the amount passed.
        when(promotion.isBudgetExhaustedNotificationRequired(eur("5.00"))).thenReturn(true);
        when(promotion.isBudgetPercentageNotificationRequired(eur("7.50"))).thenReturn(true);
        when(promotion.isBudgetNotificationRequired(eur("2.00"))).thenReturn(true);

        // -5.00 reaches the exhausted check as 5.00; an unset or unknown scope such as "Other"
        // falls back to the general check, which gets 2.00 from both -2.00 and 2.00.
        assertEquals(CheckPromotionBudgetNotificationRequired.PIPELET_NEXT, execute("BudgetExhausted", eur("-5.00")));
        assertEquals(CheckPromotionBudgetNotificationRequired.PIPELET_NEXT, execute("BudgetPercentage", eur("7.50")));
        assertEquals(CheckPromotionBudgetNotificationRequired.PIPELET_NEXT, execute(null, eur("-2.00")));
        assertEquals(CheckPromotionBudgetNotificationRequired.PIPELET_NEXT, execute("Other", eur("2.00")));

        // -7.50 becomes 7.50, but the exhausted check answers true only for 5.00, so the result is
        // PIPELET_ERROR; the percentage case with 5.00 fails the same way.
        assertEquals(CheckPromotionBudgetNotificationRequired.PIPELET_ERROR, execute("BudgetExhausted", eur("-7.50")));
        assertEquals(CheckPromotionBudgetNotificationRequired.PIPELET_ERROR, execute("BudgetPercentage", eur("-5.00")));
    }

    @Test
    void missingAppliedRebateFails()
    {
        CheckPromotionBudgetNotificationRequired pipelet = new CheckPromotionBudgetNotificationRequired();
        pipelet.init();

        // No applied rebate in the dictionary is expected to throw NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> pipelet.execute(new PipelineDictionaryImpl()));
    }
}
