// Stand-in for the host platform's provider of the customer of the current request.
package com.cyrinor.component.customer.capi.provider;

import com.cyrinor.component.customer.capi.CustomerBO;

public interface CurrentCustomerBOProvider
{
    CustomerBO getCurrentCustomerBO();
}
