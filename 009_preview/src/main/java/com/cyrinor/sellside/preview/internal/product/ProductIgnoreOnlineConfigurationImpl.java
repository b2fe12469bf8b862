/*
 * Tells whether the product online flag should be ignored in preview, and is the only product
 * configuration here that reads the online-ignored attribute instead of the inventory-ignored one.
 */
package com.cyrinor.sellside.preview.internal.product;

import com.cyrinor.beehive.xcs.capi.product.configuration.ProductIgnoreOnlineConfiguration;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;

import javax.inject.Singleton;

/**
 * Handles the configuration if the product "online" flag should be ignored.
 *
 */
@Singleton
public class ProductIgnoreOnlineConfigurationImpl extends AbstractProductConfigurationImpl
                implements ProductIgnoreOnlineConfiguration
{
    /**
     * Returns the selected boolean only when the online-ignored attribute is active and has a
     * selection, and false in every other case.
     */
    public boolean getProductIgnoreOnlineConfigurationValue()
    {
        boolean ignoreOnline = false;
        if( isProductIgnoreOnlineConfigurationActive())
        {
        PreviewConfigurationAttribute<Boolean> cfgShowAll = getPreviewConfigurationAttribute(SHOW_ALL_PRODUCTS);
            // An active attribute without a selected value falls through to false.
            if(cfgShowAll.getSelectedValue() != null)
            {
                ignoreOnline = (boolean)cfgShowAll.getSelectedValue().getValueObject();
            }
        }
        return ignoreOnline;
    }
    
    public boolean isProductIgnoreOnlineConfigurationActive()
    {
        return isAttributeConfigurationActive(SHOW_ALL_PRODUCTS);
    }
    
}
