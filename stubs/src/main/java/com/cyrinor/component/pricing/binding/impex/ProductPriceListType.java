// Stand-in for the host platform's import binding of a product price list: its target groups.
package com.cyrinor.component.pricing.binding.impex;

public interface ProductPriceListType
{
    TargetGroups getTargetGroups();
}
