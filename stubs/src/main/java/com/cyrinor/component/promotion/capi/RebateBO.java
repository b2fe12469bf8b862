// Stand-in for the host platform's rebate business object (one action of a promotion).
package com.cyrinor.component.promotion.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface RebateBO extends BusinessObject
{
    PromotionBO getPromotionBO();
}
