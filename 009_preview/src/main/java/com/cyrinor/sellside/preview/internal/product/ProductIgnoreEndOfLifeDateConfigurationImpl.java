/*
 * Tells whether a product's end-of-life date should be ignored in preview, using the same
 * inventory-ignored attribute as the other "make buyable" configurations, so one preview setting
 * switches all of them together.
 */
package com.cyrinor.sellside.preview.internal.product;

import com.cyrinor.beehive.xcs.capi.product.configuration.ProductIgnoreEndOfLifeDateConfiguration;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;

import javax.inject.Singleton;

/**
 * Handles the configuration if the end of live date for a product is ignored.
 *
 */
@Singleton
public class ProductIgnoreEndOfLifeDateConfigurationImpl extends AbstractProductConfigurationImpl
                implements ProductIgnoreEndOfLifeDateConfiguration
{
    /**
     * The result is false by default and takes the selected boolean only when the attribute is
     * active and a value is chosen.
     */
    public boolean getProductIgnoreEndOfLifeDateConfigurationValue()
    {
        boolean ignoreEndOfLifeDate = false;
        if( isProductIgnoreEndOfLifeDateConfigurationActive())
        {
        PreviewConfigurationAttribute<Boolean> cfgMakeAllBuyable = getPreviewConfigurationAttribute(MAKE_ALL_PRODUCTS_BUYABLE);
            // Guards the unboxing below, since an active attribute may have nothing selected.
            if(cfgMakeAllBuyable.getSelectedValue() != null)
            {
                ignoreEndOfLifeDate = (boolean)cfgMakeAllBuyable.getSelectedValue().getValueObject();
            }
        }
        return ignoreEndOfLifeDate;
    }
    
    public boolean isProductIgnoreEndOfLifeDateConfigurationActive()
    {
        return isAttributeConfigurationActive(MAKE_ALL_PRODUCTS_BUYABLE);
    }

}
