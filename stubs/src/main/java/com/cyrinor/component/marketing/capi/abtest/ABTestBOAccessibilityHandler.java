// Stand-in for the host platform's handler that decides whether an A/B test applies to the current customer.
package com.cyrinor.component.marketing.capi.abtest;

public interface ABTestBOAccessibilityHandler
{
    boolean isAccessible(ABTestBO abTestBO);
}
