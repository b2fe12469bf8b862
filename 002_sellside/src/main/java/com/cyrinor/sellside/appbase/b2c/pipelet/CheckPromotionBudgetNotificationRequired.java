/*
 * Takes the absolute value of an applied rebate's amount and asks the rebate's promotion whether a
 * budget notification is required for it. The configured Scope chooses one of three checks, and
 * the answer becomes the pipelet's exit code. The scope is read once in init, and execute depends
 * on it.
 */
package com.cyrinor.sellside.appbase.b2c.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;

import java.math.BigDecimal;

/**
 * This pipelet is used to check if the Domains PromotionBudgetNotificationThreshold is lower then the amount of an
 * applied rebate.
 */
public class CheckPromotionBudgetNotificationRequired extends Pipelet
{
    public static final String CN_SCOPE = "Scope";
    
    /**
     * Holds the scope read in init. A missing, empty or unrecognised value selects the general
     * budget check.
     */
    private String cfg_scope = "";
    
    public static final String DN_APPLIED_REBATE_BO = "AppliedRebateBO";
    
    /**
     * If BudgetNotificationThreshold is reached (or undercut) for promotion, returns 1, otherwise 2.
     * @param dict pipeline dictionary
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        final AppliedRebateBO appliedRebateBO = (AppliedRebateBO)dict.getRequired(DN_APPLIED_REBATE_BO);

        Money orderPromotionAmount = appliedRebateBO.getAmount();
        
        BigDecimal orderPromotionAmountValue = orderPromotionAmount.getValue();
        // Rebate amounts can be negative; e.g. -15 EUR becomes 15 EUR in the same currency before
        // it is checked.
        if(orderPromotionAmountValue.compareTo(new BigDecimal(0)) == -1)
        {
            orderPromotionAmountValue=orderPromotionAmountValue.negate();
            orderPromotionAmount= new Money(orderPromotionAmount.getCurrencyMnemonic(), orderPromotionAmountValue);
        }
        
        boolean result = false;

        // The string comparisons are written so that a null scope from init also reaches the
        // general check.
        if ("BudgetExhausted".equals(cfg_scope))
        {
        	result = appliedRebateBO.getRebateBO().getPromotionBO().isBudgetExhaustedNotificationRequired(orderPromotionAmount);
        }
        else if ("BudgetPercentage".equals(cfg_scope))
        {
        	result = appliedRebateBO.getRebateBO().getPromotionBO().isBudgetPercentageNotificationRequired(orderPromotionAmount);
        }
        else
        {
        	result = appliedRebateBO.getRebateBO().getPromotionBO().isBudgetNotificationRequired(orderPromotionAmount);
        }
        
        // PIPELET_ERROR here means no notification is needed, not that the check failed.
        return (result) ? PIPELET_NEXT : PIPELET_ERROR;
    }
    
    @Override
    public void init()
    {
        // An absent Scope entry leaves the field null; that case is handled by the branching in
        // execute.
        cfg_scope = (String)getConfiguration().get(CN_SCOPE);
    }
}
