// Stand-in for the host platform's customer segment business object and the repository it lives in.
package com.cyrinor.component.customer.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface CustomerSegmentBO extends BusinessObject
{
    CustomerSegmentBORepository getRepository();
}
