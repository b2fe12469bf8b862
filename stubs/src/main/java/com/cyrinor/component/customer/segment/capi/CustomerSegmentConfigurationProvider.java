// Stand-in for the host platform's provider of the customer segments configured for the preview.
package com.cyrinor.component.customer.segment.capi;

import java.util.Collection;

import com.cyrinor.component.customer.capi.CustomerSegmentBO;

public interface CustomerSegmentConfigurationProvider
{
    Collection<CustomerSegmentBO> getConfiguredCustomerSegmentBOs();
}
