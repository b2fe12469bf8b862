package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.component.customer.capi.CustomerSegmentBO;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKeyProvider;

/**
 * The class CustomerSegmentBOPrimaryKeyProviderImpl is used for creating instances of CustomerSegmentBOPrimaryKey.
 */
public class CustomerSegmentBOPrimaryKeyProviderImpl implements BusinessObjectPrimaryKeyProvider
{

    /**
     * Returns the priority of the BusinessObjectPrimaryKeyProvider.
     * 
     * @return         priority   the priority of the provider
     */
    @Override
    public float getPriority()
    {
        return 0.0F;
    }


    /**
     * Returns if the provider supports the given object. 
     * 
     * @param bo        the given object that should be checked
     * @return          <code>true</code> if the object is supported, <code>false</code> otherwise
     */
    @Override
    public boolean isObjectSupported(final Object bo)
    {
        return bo instanceof CustomerSegmentBO;
    }


    /**
     * Returns a new instance of CustomerSegmentBOPrimaryKey for the given business object. 
     * 
     * @param bo      the given business object 
     * @return        the primary key for that business object
     */
    @Override
    public BusinessObjectPrimaryKey getPrimaryKey(final Object bo)
    {
        return new CustomerSegmentBOPrimaryKey((CustomerSegmentBO)bo);
    }
}
