// Stand-in for the host platform's basket extension that assigns a cost center to the basket.
package com.cyrinor.component.costcenter.capi.basket;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.costcenter.capi.CostCenterBO;

public interface BasketBOCostCenterExtension extends BusinessObjectExtension<BasketBO>
{
    CostCenterBO getCostCenterBO();

    void setCostCenterBO(CostCenterBO costCenterBO);

    void removeCostCenterBO();
}
