/*
 * Creates the CustomerApproval extension for application business objects. isApplicable accepts
 * only ApplicationBO instances, and createExtension wraps the given application in a new
 * ORMApplicationBOCustomerApprovalExtensionImpl.
 */
package com.cyrinor.sellside.storefront.base.internal.application.customer.approval;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * Factory creating the customer approval extension for application business objects.
 */
public class ApplicationBOCustomerApprovalExtensionFactory
                extends AbstractBusinessObjectExtensionFactory<ApplicationBO> {

    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO applicationBO) {
        // Builds a new extension on every call, under the same CustomerApproval name that the
        // implementation checks on customer types.
        return new ORMApplicationBOCustomerApprovalExtensionImpl("CustomerApproval",
                        applicationBO);
    }

    @Override
    public Class<ApplicationBO> getExtendedType() {
        return ApplicationBO.class;
    }

    @Override
    public boolean isApplicable(BusinessObject bo) {
        return bo instanceof ApplicationBO;
    }

}
