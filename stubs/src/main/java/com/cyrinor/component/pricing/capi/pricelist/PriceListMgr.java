// Stand-in for the host platform's price-list manager: finds price lists and assigns user groups to them (host persistence).
package com.cyrinor.component.pricing.capi.pricelist;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.xcs.capi.price.PriceType;

public interface PriceListMgr
{
    PriceList getPriceList(Domain domain, String id, PriceType priceType);

    void assignUserGroupToPriceList(UserGroup userGroup, PriceList priceList);
}
