package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey;
import com.cyrinor.component.pmc.capi.transfer.TransferableObject;

/**
 * Helper class for wrapping BusinessObjectPrimaryKey objects to provide a TransferableObject implementation.
 * 
 */
public class BusinessObjectPrimaryKeyWrapper implements TransferableObject
{
    /**
     * BusinessObjectPrimaryKey implementation to wrap
     */
    private final BusinessObjectPrimaryKey boPK;


    /**
     * @param boPK the primary key to wrap
     */
    BusinessObjectPrimaryKeyWrapper(BusinessObjectPrimaryKey boPK)
    {
        this.boPK = boPK;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.component.pmc.capi.transfer.TransferableObject#getAsObject()
     */
    @Override
    public Object getAsObject()
    {
        return boPK.getBusinessObject();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.component.pmc.capi.transfer.TransferableObject#getSerialized()
     */
    @Override
    public String getSerialized()
    {
        return boPK.getSerialized();
    }

}
