// Stand-in for the host platform's price-list import extension point that validates an imported element.
package com.cyrinor.component.pricing.capi.impex.extension;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.component.pricing.internal.impex.ElementPriceList;

public interface ElementValidatorPriceListExtension
{
    boolean isValid(ElementPriceList elementPriceList, Controller controller);
}
