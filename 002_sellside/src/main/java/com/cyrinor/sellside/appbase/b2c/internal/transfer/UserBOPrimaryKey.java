package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectNotAvailable;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.component.user.capi.UserBORepository;

/**
 * The UserBOPrimaryKey is used to resolve a UserBO again.
 */
public class UserBOPrimaryKey extends AbstractBOPrimaryKeyBase
{
    /** As defined by Java. */
    private static final long serialVersionUID = 1L;
    private final String userID;


    /**
     * Creat a UserBOPrimaryKey.
     * 
     * @param userBO the user to create the primary key for
     */
    public UserBOPrimaryKey(final UserBO userBO)
    {
        userID = userBO.getID();
    }


    @Override
    public Object getBusinessObject() throws BusinessObjectNotAvailable
    {
        final UserBORepository userBORepository = getBORepository("UserBORepository");
        final UserBO userBO = userBORepository.getUserBOByID(userID); 
        return checkNotNull(userBO);
    }
}
