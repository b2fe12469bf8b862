// Stand-in for the host platform's exception that the business object of a primary key is not (any longer) available.
package com.cyrinor.component.foundation.capi.businessobject;

public class BusinessObjectNotAvailable extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public BusinessObjectNotAvailable(BusinessObjectPrimaryKey primaryKey)
    {
        super("The business object of the primary key " + primaryKey.getClass().getName() + " is not available.");
    }
}
