// Stand-in for the host platform's customer extension that holds the customer's cost centers.
package com.cyrinor.component.costcenter.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.customer.capi.CustomerBO;

public interface CustomerBOCostCenterExtension extends BusinessObjectExtension<CustomerBO>
{
    CostCenterBO getCostCenterBOByName(String name);
}
