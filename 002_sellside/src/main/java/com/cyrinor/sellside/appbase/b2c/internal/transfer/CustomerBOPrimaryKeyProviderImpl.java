package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKeyProvider;

/**
 * The class CustomerBOPrimaryKeyProviderImpl is used for creating instances of CustomerBOPrimaryKey.
 */
public class CustomerBOPrimaryKeyProviderImpl implements BusinessObjectPrimaryKeyProvider
{
    /**
     * Returns the priority of the BusinessObjectPrimaryKeyProvider.
     * 
     * @return         priority   the priority of the provider
     */
    public float getPriority()
    {
        return 0.0F;
    }


    /**
     * Returns if the provider supports the given ojbect. 
     * 
     * @param bo        the given object that should be checked
     * @return          <code>true</code> if the object is supported, <code>false</code> otherwise
     */
    public boolean isObjectSupported(final Object bo)
    {
        return bo instanceof CustomerBO;
    }


    /**
     * Returns a new instance of CustomerBOPrimaryKey for the given business object. 
     * 
     * @param bo      the given business object 
     * @return        the primary key for that business object
     */
    public BusinessObjectPrimaryKey getPrimaryKey(final Object bo)
    {
        return new CustomerBOPrimaryKey((CustomerBO)bo);
    }
}
