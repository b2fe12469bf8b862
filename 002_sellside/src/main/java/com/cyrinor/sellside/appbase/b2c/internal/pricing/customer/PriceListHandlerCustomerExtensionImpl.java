/*
 * Copies the customers listed in an imported price list's target groups into the price list
 * element: each customer becomes an ElementCustomerExtension carrying only its ID, which the
 * customer validator and bulker in this package then read through the element's extension
 * elements.
 */
package com.cyrinor.sellside.appbase.b2c.internal.pricing.customer;

import com.cyrinor.component.customer.capi.impex.ElementCustomerExtension;
import com.cyrinor.component.pricing.binding.impex.Customer;
import com.cyrinor.component.pricing.binding.impex.Customers;
import com.cyrinor.component.pricing.binding.impex.ProductPriceListType;
import com.cyrinor.component.pricing.capi.impex.extension.PriceListHandlerExtension;
import com.cyrinor.component.pricing.internal.impex.ElementPriceList;

public class PriceListHandlerCustomerExtensionImpl implements PriceListHandlerExtension
{

	/**
	 * Transforms binding object customers.customer to ElementCustomerExtension elements of the ElementPriceList
	 */
	public void transform(ProductPriceListType priceListType, ElementPriceList elementPriceList)
	{

		Customers customers = priceListType.getTargetGroups().getCustomers();

		// Target groups without a customers section add no extensions.
		if (customers != null)
		{
			for (Customer customer : customers.getCustomer())
			{
				ElementCustomerExtension customerElement = new ElementCustomerExtension();
				customerElement.setCustomerID(customer.getId());
				elementPriceList.addExtensionElement(customerElement);
			}
		}
	}
}
