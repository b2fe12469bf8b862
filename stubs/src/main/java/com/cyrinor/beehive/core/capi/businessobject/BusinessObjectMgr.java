// Stand-in for the host platform's manager of the business-object engine.
package com.cyrinor.beehive.core.capi.businessobject;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;

public interface BusinessObjectMgr
{
    BusinessObjectEngine getBusinessObjectEngine();
}
