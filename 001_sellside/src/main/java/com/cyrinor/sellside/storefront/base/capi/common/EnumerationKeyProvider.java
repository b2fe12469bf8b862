package com.cyrinor.sellside.storefront.base.capi.common;

/**
 * @deprecated Use the corresponding interface in com.cyrinor.beehive.core.capi.common
 */
@Deprecated
public interface EnumerationKeyProvider extends com.cyrinor.beehive.core.capi.common.EnumerationKeyProvider {}
