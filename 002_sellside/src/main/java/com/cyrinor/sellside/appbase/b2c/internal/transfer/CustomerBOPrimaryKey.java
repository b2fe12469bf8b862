package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerBORepository;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectNotAvailable;

/**
 * This class is used to identify a customer between sessions.
 */
public class CustomerBOPrimaryKey extends AbstractBOPrimaryKeyBase
{
    private static final long serialVersionUID = 1L;

    private final String customerID;


    /**
     * Constructor of CustomerBOPrimaryKey. 
     * 
     * @param customerBO                                CustomerBO instance needed by the methods 
     */
    public CustomerBOPrimaryKey(final CustomerBO customerBO)
    {
        customerID = customerBO.getID();
    }


    /**
     * This method retrieves the business object for the stored customer ID. 
     * The method is used to resolve instances of CustomerBOPrimaryKey to the
     * business objects they represent (e.g. when such busienss objects are
     * deserialized in a different JVM). Clients can use this method directly if
     * they have the primary key for the business object.
     * 
     * @return                              customer business object
     * @throws BusinessObjectNotAvailable   if the business object cannot be retrieved from the system
     */
    @Override
    public Object getBusinessObject() throws BusinessObjectNotAvailable
    {
        final CustomerBORepository customerRep = getBORepository("CustomerBORepository");
        final CustomerBO customerBO = customerRep.getCustomerBOByCustomerID(customerID);

        return checkNotNull(customerBO);
    }
}
