// Stand-in for the host platform's import binding of the customers a price list is assigned to.
package com.cyrinor.component.pricing.binding.impex;

import java.util.List;

public interface Customers
{
    List<Customer> getCustomer();
}
