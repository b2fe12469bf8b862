/*
 * Tells whether a product's available date should be ignored in preview by reading the boolean
 * selected for the inventory-ignored attribute, so it shares its switch with the inventory,
 * end-of-life and last-order configurations.
 */
package com.cyrinor.sellside.preview.internal.product;

import com.cyrinor.beehive.xcs.capi.product.configuration.ProductIgnoreAvailableConfiguration;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;

import javax.inject.Singleton;

/**
 * Handles the configuration if an available date is set for a product
 *
 */
@Singleton
public class ProductIgnoreAvailableConfigurationImpl extends AbstractProductConfigurationImpl
                implements
                    ProductIgnoreAvailableConfiguration
{
    /**
     * Returns false unless the attribute is active and a value is selected; otherwise it returns
     * that selected boolean.
     */
    public boolean getProductIgnoreAvailableConfigurationValue()
    {
        boolean ignoreAvailable = false;
        if(isProductIgnoreAvailableConfigurationActive())
        {
            PreviewConfigurationAttribute<Boolean> cfgShowAll = getPreviewConfigurationAttribute(MAKE_ALL_PRODUCTS_BUYABLE);
            // An active attribute with no selection still yields false.
            if(cfgShowAll.getSelectedValue() != null)
            {
                ignoreAvailable = (boolean)cfgShowAll.getSelectedValue().getValueObject();
            }
        }
        return ignoreAvailable;
    }
    
    public boolean isProductIgnoreAvailableConfigurationActive()
    {
        return isAttributeConfigurationActive(MAKE_ALL_PRODUCTS_BUYABLE);
    }
    
}
