// Stand-in for the host platform's import binding of the target groups of a price list (reached through ProductPriceListType.getTargetGroups()).
package com.cyrinor.component.pricing.binding.impex;

public interface TargetGroups
{
    Customers getCustomers();
}
