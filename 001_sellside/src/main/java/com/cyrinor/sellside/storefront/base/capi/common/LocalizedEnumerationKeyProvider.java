package com.cyrinor.sellside.storefront.base.capi.common;

/**
 * @deprecated Use the corresponding interface in com.cyrinor.beehive.core.capi.common
 */
@Deprecated
public interface LocalizedEnumerationKeyProvider extends EnumerationKeyProvider, com.cyrinor.beehive.core.capi.common.LocalizedEnumerationKeyProvider {}
