// Stand-in for the host platform's base validator of the customer assignments of an imported element.
package com.cyrinor.component.customer.capi.impex.extension;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ExtensibleElementBusinessObject;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.impex.ElementCustomerExtension;

public class BaseElementValidatorCustomerExtension
{
    /**
     * Validates the customers assigned to the element against the customer repository of the import (host).
     */
    public boolean isValid(ExtensibleElementBusinessObject element, Controller controller)
    {
        throw new UnsupportedOperationException("host engine");
    }

    /**
     * Marks the customer assignment for bulk processing.
     */
    protected <T extends ExtensibleElementBusinessObject> void setElementCustomerExtensionBulkFlag(
                    ElementCustomerExtension elementCustomerExtension, T element, CustomerBO customerBO)
    {
        elementCustomerExtension.setBulkFlag(true);
    }
}
