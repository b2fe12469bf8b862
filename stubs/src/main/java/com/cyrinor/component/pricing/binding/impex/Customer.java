// Stand-in for the host platform's import binding of one customer (by customer number) a price list is assigned to.
package com.cyrinor.component.pricing.binding.impex;

public interface Customer
{
    String getId();
}
