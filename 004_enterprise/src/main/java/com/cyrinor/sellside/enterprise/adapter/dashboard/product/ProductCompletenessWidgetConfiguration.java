/*
 * Declares a property group holding the headline and text of a product completeness widget, and
 * names its nested class as the default object, which supplies no headline and a fixed hint text.
 */
package com.cyrinor.sellside.enterprise.adapter.dashboard.product;

import com.cyrinor.platform.property.capi.annotation.DefaultObject;
import com.cyrinor.platform.property.capi.annotation.PropertyGroup;

@PropertyGroup
@DefaultObject(ProductCompletenessWidgetConfiguration.Default.class)
public interface ProductCompletenessWidgetConfiguration
{
    String getHeadline();

    String getText();

    public static class Default implements ProductCompletenessWidgetConfiguration
    {
        @Override
        public String getHeadline()
        {
            // The default headline is null, so code reading it must handle a missing value.
            return null;
        }

        @Override
        public String getText()
        {
            return "Use Widget Configuration for customizing the shown content.";
        }
    }
}
