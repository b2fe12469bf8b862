/*
 * Supplies the preview date used for product online checks, read from the attribute identified by
 * DATE_ID.
 */
package com.cyrinor.sellside.preview.internal.product;

import com.cyrinor.beehive.xcs.capi.product.configuration.ProductOnlineDateConfiguration;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;

import java.util.Date;

import javax.inject.Singleton;

@Singleton
public class ProductOnlineDateConfigurationImpl extends AbstractProductConfigurationImpl
                implements ProductOnlineDateConfiguration
{
    /**
     * Returns null rather than a date when the attribute is inactive or has no selected value, so
     * callers must handle null.
     */
    public Date getProductOnlineDateConfigurationValue()
    {
        Date onlineDate = null;
        if( isProductOnlineDateConfigurationActive())
        {
        	PreviewConfigurationAttribute<Date> cfgDate = getPreviewConfigurationAttribute(DATE_ID);
            // Skips the cast when nothing is selected, so the null default stands.
            if(cfgDate.getSelectedValue() != null)
            {
                onlineDate = (Date)cfgDate.getSelectedValue().getValueObject();
            }
        }
        return onlineDate;
    }
    
    public boolean isProductOnlineDateConfigurationActive()
    {
        return isAttributeConfigurationActive(DATE_ID);
    }
}
