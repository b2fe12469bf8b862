/*
 * Tells whether product inventory should be ignored in preview by reading the selected boolean of
 * the inventory-ignored attribute that this class's ID points to.
 */
package com.cyrinor.sellside.preview.internal.product;

import com.cyrinor.beehive.xcs.capi.product.configuration.ProductIgnoreInventoryConfiguration;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;

import javax.inject.Singleton;

/**
 * Handles the configuration of the product inventory.
 *
 */
@Singleton
public class ProductIgnoreInventoryConfigurationImpl extends AbstractProductConfigurationImpl
                implements
                    ProductIgnoreInventoryConfiguration
{

    /**
     * Combines the active check with the selected value: inactive or unselected gives false,
     * otherwise the chosen boolean is returned.
     */
    public boolean getProductIgnoreInventoryConfigurationValue()
    {
        boolean ignoreInventory = false;
        if( isProductIgnoreInventoryConfigurationActive())
        {
        PreviewConfigurationAttribute<Boolean> cfgMakeAllBuyable = getPreviewConfigurationAttribute(MAKE_ALL_PRODUCTS_BUYABLE);
            // Without this check, an active but unselected attribute would fail when the value
            // object is read.
            if(cfgMakeAllBuyable.getSelectedValue() != null)
            {
                ignoreInventory= (boolean)cfgMakeAllBuyable.getSelectedValue().getValueObject();
            }
        }
        return ignoreInventory;
    }

    public boolean isProductIgnoreInventoryConfigurationActive()
    {
        return isAttributeConfigurationActive(MAKE_ALL_PRODUCTS_BUYABLE);
    }
}
