// Stand-in for the host platform's A/B test extension that holds the assigned customer segments.
package com.cyrinor.component.marketing.capi.abtest;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;

public interface ABTestBOCustomerSegmentAssignmentExtension extends BusinessObjectExtension<ABTestBO>
{
    Collection<CustomerSegmentBO> getCustomerSegmentBOs();
}
