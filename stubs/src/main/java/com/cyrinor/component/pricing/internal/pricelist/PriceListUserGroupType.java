// Stand-in for the host platform's user-group type of the user groups that price lists are assigned to.
package com.cyrinor.component.pricing.internal.pricelist;

import com.cyrinor.beehive.core.capi.user.UserGroupType;

public final class PriceListUserGroupType implements UserGroupType
{
    public static final PriceListUserGroupType INSTANCE = new PriceListUserGroupType();

    private PriceListUserGroupType()
    {
    }
}
