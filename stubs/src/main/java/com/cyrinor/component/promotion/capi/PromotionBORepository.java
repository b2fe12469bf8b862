// Stand-in for the host platform's repository of promotions.
package com.cyrinor.component.promotion.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface PromotionBORepository extends BusinessObjectRepository
{
    String getRepositoryID();
}
