// Stand-in for the host platform's repository of rebates.
package com.cyrinor.component.promotion.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface RebateBORepository extends BusinessObjectRepository
{
}
