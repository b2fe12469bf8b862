// Stand-in for the host platform's customer segmentation service adapter.
package com.cyrinor.component.customer.segment.capi.service;

import java.util.Collection;

import com.cyrinor.component.customer.capi.CustomerSegmentBO;

public interface CustomerSegmentationService
{
    Collection<CustomerSegmentBO> getAllCustomerSegments();
}
