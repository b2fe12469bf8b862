package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKeyProvider;
import com.cyrinor.component.rating.capi.ReviewBO;

/**
 * This class provides a ReviewBOPrimaryKey for a given ReviewBO to the 
 * BusinessObjectPrimaryKeyFact class. 
 */
public class ReviewBOPrimaryKeyProviderImpl implements BusinessObjectPrimaryKeyProvider
{
    /**
     * It creates and returns a new ReviewBOPrimaryKey using the given 
     * ReviewBO.
     * 
     * @param bo                        a ReviewBO
     * @return                          a ReviewBOPrimaryKey defined by the given ReviewBO
     */
    public BusinessObjectPrimaryKey getPrimaryKey(final Object bo)
    {
        return new ReviewBOPrimaryKey((ReviewBO)bo);
    }
   

    /**
     * It returns always 0.
     *
     * @return                          0
     */
    public float getPriority()
    {
        return 0.0F;
    }


    /**
     * It returns <code>true</code> when the given object is a business object of the type 
     * ReviewBO.
     * 
     * @param bo                        business object to check
     * @return                          <code>true</code> for ReviewBOs, <code>false</code> otherwise
     */
    public boolean isObjectSupported(final Object bo)
    {
        return bo instanceof ReviewBO;
    }
}
