// Stand-in for the host platform's cost center business object: its ID and whether a user may buy on it.
package com.cyrinor.component.costcenter.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.user.capi.UserBO;

public interface CostCenterBO extends BusinessObject
{
    boolean isBuyer(UserBO userBO);
}
