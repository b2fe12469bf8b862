/*
 * Holds the two attribute IDs that the product preview configurations look up, one taken from the
 * online-ignored attribute and one from the inventory-ignored attribute, both resolved once when
 * the class loads.
 */
package com.cyrinor.sellside.preview.internal.product;

import com.cyrinor.sellside.preview.capi.configuration.MvcPreviewConfigurationAttributeSet;
import com.cyrinor.sellside.preview.internal.common.AbstractConfigurationImpl;

/**
 * Class for maintaining product configuration constants.
 *
 */
public class AbstractProductConfigurationImpl extends AbstractConfigurationImpl
{
    /*
     * Product related configuration variables.
     */
    protected static final String SHOW_ALL_PRODUCTS = MvcPreviewConfigurationAttributeSet.ProductOnlineIgnored
        .getID();

    /**
     * The available, end-of-life, last-order and inventory configurations all read this one ID.
     */
    protected static final String MAKE_ALL_PRODUCTS_BUYABLE = MvcPreviewConfigurationAttributeSet.ProductInventoryIgnored
        .getID();
}
