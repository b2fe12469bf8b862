package com.cyrinor.sellside.appbase.b2c.capi.application.customer.approval;

import com.cyrinor.component.customer.capi.customertype.CustomerType;
import com.cyrinor.component.user.capi.UserBO;

import java.util.Collection;

/**
 * Extension interface for the customer approval process of an application, identified by {@link #EXTENSION_ID}.
 */
public interface ApplicationBOCustomerApprovalExtension
{
    /**
     * Extension id
     */
    String EXTENSION_ID = "CustomerApproval";

    /**
     * Preference key
     */
    String CUSTOMER_APPROVAL_PREFERENCE_KEY = "cyrinor.customer.approval.process.enabledForCustomerType";

    /**
     * Returns true, if customer approval process is enabled for the given customer type
     *
     * @param customerType a customer type
     * @return true, if customer approval process is enabled for the given customer type
     */
    boolean isEnabled(CustomerType customerType);

    /**
     * Returns true, if customer approval process is enabled at least for one customer type
     *
     * @return true, if customer approval process is enabled at least for one customer type
     */
    boolean isEnabled();

    /**
     * returns all approver registered for this application
     *
     * @return a collection of approvers
     */
    Collection<UserBO> getApprovers();
}
