// Stand-in for the host platform's repository of customer segments.
package com.cyrinor.component.customer.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface CustomerSegmentBORepository extends BusinessObjectRepository
{
    String getRepositoryID();
}
