// Stand-in for the host platform's import element extension that names a customer assigned to the imported element.
package com.cyrinor.component.customer.capi.impex;

public class ElementCustomerExtension
{
    private String customerID;
    private boolean bulkFlag;

    public String getCustomerID()
    {
        return customerID;
    }

    public void setCustomerID(String customerID)
    {
        this.customerID = customerID;
    }

    public boolean getBulkFlag()
    {
        return bulkFlag;
    }

    public void setBulkFlag(boolean bulkFlag)
    {
        this.bulkFlag = bulkFlag;
    }
}
