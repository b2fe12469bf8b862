// Stand-in for the host platform's provider of customer segments: of a customer, or by ID and repository.
package com.cyrinor.component.customer.segment.capi.provider;

import java.util.Collection;

import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;

public interface CustomerSegmentBOProvider
{
    Collection<CustomerSegmentBO> getCustomerSegmentBOs(CustomerBO customerBO);

    CustomerSegmentBO getCustomerSegmentBO(String customerSegmentID, String repositoryID);
}
