// Stand-in for the host platform's rebate business object on top of the persistent rebate.
package com.cyrinor.component.marketing.internal.promotion;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.component.marketing.internal.rebate.RebatePO;
import com.cyrinor.component.promotion.capi.PromotionBO;
import com.cyrinor.component.promotion.capi.RebateBO;

public class ORMRebateBOImpl extends AbstractExtensibleObjectBO<RebatePO> implements RebateBO
{
    public ORMRebateBOImpl(RebatePO rebatePO, BusinessObjectContext context)
    {
        super(rebatePO, context);
    }

    /**
     * The promotion business object is looked up in the host's promotion repository.
     */
    @Override
    public PromotionBO getPromotionBO()
    {
        throw new UnsupportedOperationException("host engine");
    }
}
