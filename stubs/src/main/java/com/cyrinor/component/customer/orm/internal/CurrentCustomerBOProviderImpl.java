// Stand-in for the host platform's implementation of the current-customer provider (the current request lives in the host).
package com.cyrinor.component.customer.orm.internal;

import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.provider.CurrentCustomerBOProvider;

public class CurrentCustomerBOProviderImpl implements CurrentCustomerBOProvider
{
    @Override
    public CustomerBO getCurrentCustomerBO()
    {
        throw new UnsupportedOperationException("host engine");
    }
}
