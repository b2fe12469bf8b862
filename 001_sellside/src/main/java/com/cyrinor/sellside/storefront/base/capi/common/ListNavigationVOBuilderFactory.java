package com.cyrinor.sellside.storefront.base.capi.common;

/**
 * Factory for creating instances of ListNavigationVOBuilder.
 * 
 *  
 */
public interface ListNavigationVOBuilderFactory
{
    /**
     * @return a new instance of {@link ListNavigationVOBuilder}.
     */
    ListNavigationVOBuilder create();
}
