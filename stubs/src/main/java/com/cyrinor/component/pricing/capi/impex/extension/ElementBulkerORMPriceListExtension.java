// Stand-in for the host platform's price-list import extension point that writes an imported element to the database.
package com.cyrinor.component.pricing.capi.impex.extension;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.component.pricing.internal.impex.ElementPriceList;

public interface ElementBulkerORMPriceListExtension
{
    void bulk(ElementPriceList elementPriceList, Controller controller);
}
