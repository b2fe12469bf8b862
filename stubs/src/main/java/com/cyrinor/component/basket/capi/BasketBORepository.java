// Stand-in for the host platform's repository of baskets.
package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface BasketBORepository extends BusinessObjectRepository
{
    BasketBO getBasketBO(String id);
}
