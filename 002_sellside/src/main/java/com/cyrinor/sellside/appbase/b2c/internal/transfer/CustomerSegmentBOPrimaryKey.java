package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;
import com.cyrinor.component.customer.segment.capi.provider.CustomerSegmentBOProvider;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectNotAvailable;

/**
 * The CustomerSegmentBOPrimaryKey is used to store the unique BusinessObjectKeys 
 * representing the CustomerSegment and the CustomerSegmentRepository.
 */
public class CustomerSegmentBOPrimaryKey extends AbstractBOPrimaryKeyBase
{
    private static final long serialVersionUID = 1L;

    private final String customerSegmentID;
    private final String repositoryID;


    /**
     * Stores the unique object keys of the CustomerSegment and its CustomerSegmentRepository that allows retrieving the original 
     * CustomerSegment object with {@link #getBusinessObject()}. 
     * 
     * @param customerSegmentBO                     CustomerSegmentBO instance needed by the methods of this class
     */
    public CustomerSegmentBOPrimaryKey(final CustomerSegmentBO customerSegmentBO)
    {
        customerSegmentID = customerSegmentBO.getID();
        repositoryID = customerSegmentBO.getRepository().getRepositoryID();
    }


    /**
     * This method retrieves the business object for the ID pair which is set for this CustomerSegmentBO. 
     * 
     * The method is used to resolve instances of CustomerSegmentBOPrimaryKey to the
     * business objects they represent (e.g. when such business objects are
     * deserialized in a different JVM). Clients can use this method directly if
     * they have the primary key for the business object.
     * 
     * @return                              customer segment business object
     * @throws BusinessObjectNotAvailable   if the business object cannot be retrieved from the system
     */
    @Override
    public Object getBusinessObject() throws BusinessObjectNotAvailable
    {
        final CustomerSegmentBOProvider provider = NamingMgr.getObjectGraph().getInstance(CustomerSegmentBOProvider.class);

        final CustomerSegmentBO customerSegmentBO = provider.getCustomerSegmentBO(customerSegmentID, repositoryID);
        return customerSegmentBO;
    }

}
