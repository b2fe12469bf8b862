// Stand-in for the host platform's promotion extension that lists the A/B tests the promotion is assigned to.
package com.cyrinor.component.marketing.capi.promotion.abtest;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.marketing.capi.abtest.ABTest;
import com.cyrinor.component.promotion.capi.PromotionBO;

public interface PromotionBOABTestExtension extends BusinessObjectExtension<PromotionBO>
{
    Collection<ABTest> getAssignedABTests();
}
