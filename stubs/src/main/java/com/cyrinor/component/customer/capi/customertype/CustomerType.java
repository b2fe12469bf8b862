// Stand-in for the host platform's customer type (e.g. private or business) and the extensions that apply to it.
package com.cyrinor.component.customer.capi.customertype;

public interface CustomerType
{
    String getCustomerTypeID();

    boolean isApplicableExtension(String extensionID);
}
