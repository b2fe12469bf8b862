package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKeyProvider;
import com.cyrinor.component.user.capi.UserBO;

/**
 * This class provides a UserBOPrimaryKey for a given UserBO to the 
 * BusinessObjectPrimaryKeyFact class. 
 */
public class UserBOPrimaryKeyProviderImpl implements BusinessObjectPrimaryKeyProvider
{
    /**
     * It creates and returns a new UserBOPrimaryKey using the given 
     * UserBO.
     * 
     * @param bo                        a UserBO
     * @return                          a UserBOPrimaryKey defined by the given UserBO
     */
    public BusinessObjectPrimaryKey getPrimaryKey(final Object bo)
    {
        return new UserBOPrimaryKey((UserBO)bo);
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
     * UserBO.
     * 
     * @param bo                        business object to check
     * @return                          <code>true</code> for UserBOs, <code>false</code> otherwise
     */
    public boolean isObjectSupported(final Object bo)
    {
        return bo instanceof UserBO;
    }
}
