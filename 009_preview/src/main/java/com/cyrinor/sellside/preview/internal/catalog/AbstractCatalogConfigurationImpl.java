/*
 * Defines, for catalog configuration subclasses, a shared attribute ID from the preview attribute
 * set.
 */
package com.cyrinor.sellside.preview.internal.catalog;

import com.cyrinor.sellside.preview.capi.configuration.MvcPreviewConfigurationAttributeSet;
import com.cyrinor.sellside.preview.internal.common.AbstractConfigurationImpl;

/**
 * Base implementation for catalog configuration.
 */
public class AbstractCatalogConfigurationImpl extends AbstractConfigurationImpl {

    /**
     * The ID is resolved once at class initialization, so subclasses reuse the constant instead of
     * repeating the lookup.
     */
    protected static final String SHOW_ALL_CATEGORIES = MvcPreviewConfigurationAttributeSet.CatalogCategoryOnlineIgnored
                    .getID();
}
