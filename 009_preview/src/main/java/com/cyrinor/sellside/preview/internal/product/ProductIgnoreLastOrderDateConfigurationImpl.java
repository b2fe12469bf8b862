/*
 * Tells whether a product's last order date should be ignored in preview, driven by the
 * inventory-ignored attribute, so it always agrees with the inventory, available and end-of-life
 * configurations for the same preview settings.
 */
package com.cyrinor.sellside.preview.internal.product;

import com.cyrinor.beehive.xcs.capi.product.configuration.ProductIgnoreLastOrderDateConfiguration;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;

import javax.inject.Singleton;

/**
 * Handles the configuration if the last order date of a product should be ignored.
 *
 */
@Singleton
public class ProductIgnoreLastOrderDateConfigurationImpl extends AbstractProductConfigurationImpl
                implements
                    ProductIgnoreLastOrderDateConfiguration
{
    /**
     * Gives false when the attribute is inactive or nothing is selected, and otherwise the
     * selected boolean cast from the value object.
     */
    public boolean getProductIgnoreLastOrderDateConfigurationValue()
    {
        boolean ignoreLastOrderDate = false;
        if( isProductIgnoreLastOrderDateConfigurationActive())
        {
        PreviewConfigurationAttribute<Boolean> cfgMakeAllBuyable = getPreviewConfigurationAttribute(MAKE_ALL_PRODUCTS_BUYABLE);
            // Keeps the default false when the attribute is active but has no selection.
            if(cfgMakeAllBuyable.getSelectedValue() != null)
            {
                ignoreLastOrderDate= (boolean)cfgMakeAllBuyable.getSelectedValue().getValueObject();
            }
        }
        return ignoreLastOrderDate;
    }
    
    public boolean isProductIgnoreLastOrderDateConfigurationActive()
    {
        return isAttributeConfigurationActive(MAKE_ALL_PRODUCTS_BUYABLE);
    }

}
