// Stand-in for the host platform's repository of promotion code groups.
package com.cyrinor.component.promotion.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface PromotionCodeGroupBORepository extends BusinessObjectRepository
{
}
