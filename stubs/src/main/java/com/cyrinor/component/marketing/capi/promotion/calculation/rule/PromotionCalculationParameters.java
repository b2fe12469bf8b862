// Stand-in for the host platform's out-parameters of one promotion action type: the cells the promotion calculation writes the action's discounts into.
package com.cyrinor.component.marketing.capi.promotion.calculation.rule;

public interface PromotionCalculationParameters
{
}
