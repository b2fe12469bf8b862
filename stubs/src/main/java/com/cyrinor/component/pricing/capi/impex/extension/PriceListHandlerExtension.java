// Stand-in for the host platform's price-list import extension point that transforms binding data into the imported element.
package com.cyrinor.component.pricing.capi.impex.extension;

import com.cyrinor.component.pricing.binding.impex.ProductPriceListType;
import com.cyrinor.component.pricing.internal.impex.ElementPriceList;

public interface PriceListHandlerExtension
{
    void transform(ProductPriceListType priceListType, ElementPriceList elementPriceList);
}
