// Stand-in for the host platform's discount of a line item, made from the computed discount of the calculation.
package com.cyrinor.component.marketing.capi.promotion.calculation.rule;

public class Discount
{
    private final ComputedDiscountItem computedDiscountItem;

    public Discount(ComputedDiscountItem computedDiscountItem)
    {
        this.computedDiscountItem = computedDiscountItem;
    }
}
