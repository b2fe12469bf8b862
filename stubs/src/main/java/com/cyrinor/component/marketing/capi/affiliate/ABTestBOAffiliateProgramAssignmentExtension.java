// Stand-in for the host platform's A/B test extension that holds the assigned affiliate programs.
package com.cyrinor.component.marketing.capi.affiliate;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.marketing.capi.abtest.ABTestBO;

public interface ABTestBOAffiliateProgramAssignmentExtension extends BusinessObjectExtension<ABTestBO>
{
    Collection<AffiliateProgramBO> getAffiliateProgramBOs();
}
