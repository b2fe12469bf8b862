package com.cyrinor.sellside.storefront.base.internal.common;

import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVOBuilder;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVOBuilderFactory;

/**
 * The application's named object "ListNavigationVOBuilderFactory": hands out a new {@link ListNavigationVOBuilderImpl}.
 */
public class ListNavigationVOBuilderFactoryImpl implements ListNavigationVOBuilderFactory
{
    @Override
    public ListNavigationVOBuilder create()
    {
        return new ListNavigationVOBuilderImpl();
    }
}
