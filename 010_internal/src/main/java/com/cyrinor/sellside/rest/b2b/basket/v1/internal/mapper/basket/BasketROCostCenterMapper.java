/*
 * Fills the cost center field of a basket resource object with the ID of the cost center held by
 * the basket's cost center extension. The field is left null when the basket has no such extension
 * or no cost center set. resolve writes into the given target and returns that same instance, and
 * getCostCenterID does the lookup.
 */
package com.cyrinor.sellside.rest.b2b.basket.v1.internal.mapper.basket;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.costcenter.capi.CostCenterBO;
import com.cyrinor.component.costcenter.capi.basket.BasketBOCostCenterExtension;
import com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.basket.BasketRO;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.ObjectMapperExtension;

/**
 * Mapper extension adding the cost center to the basket.
 */
public class BasketROCostCenterMapper implements ObjectMapperExtension<BasketBO, BasketRO>
{
    @Override
    public BasketRO resolve(BasketBO source, BasketRO target)
    {
        Logger.debug(this, ">>> BasketROMapper extension '{}' invoked",  this.getClass().getSimpleName());

        target.setCostCenter(getCostCenterID(source));

        return target;
    }

    private String getCostCenterID(BasketBO basketBO)
    {
        BasketBOCostCenterExtension costCenterExt = basketBO.getExtension(BasketBOCostCenterExtension.class);

        if (costCenterExt != null)
        {
            CostCenterBO costCenterBO = costCenterExt.getCostCenterBO();

            if (costCenterBO != null)
            {
                return costCenterBO.getID();
            }
        }

        // Both missing cases end here rather than throwing, so a basket without cost center
        // support maps to a resource with a null cost center.
        return null;
    }
}
