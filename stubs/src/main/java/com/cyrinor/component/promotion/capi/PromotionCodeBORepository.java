// Stand-in for the host platform's repository of promotion codes.
package com.cyrinor.component.promotion.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface PromotionCodeBORepository extends BusinessObjectRepository
{
    PromotionCodeBO getPromotionCodeBOByCode(String code);
}
