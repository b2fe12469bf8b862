/*
 * Creates the affiliate-partner extension for an ABTestBO. Each createExtension call returns a new
 * ORMABTestBOAffiliatePartnerAssignmentExtensionImpl bound to the given test under the ID
 * "AffiliatePartner". This is the same value as the interface's EXTENSION_ID. getExtendedType
 * names ABTestBO as the extended type.
 */
package com.cyrinor.sellside.appbase.b2c.internal.affiliate;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.marketing.capi.abtest.ABTestBO;

public class ABTestBOAffiliatePartnerAssignmentExtensionFactory extends AbstractBusinessObjectExtensionFactory<ABTestBO>
{
    private static final Class<?> EXTENSION_CLASS = ORMABTestBOAffiliatePartnerAssignmentExtensionImpl.class;
    private static final String EXTENSION_ID = "AffiliatePartner";

    @Override
    public BusinessObjectExtension<ABTestBO> createExtension(ABTestBO abTestBO)
    {
        // A new instance is built on every call; nothing is cached here.
        return new ORMABTestBOAffiliatePartnerAssignmentExtensionImpl(EXTENSION_ID, abTestBO);
    }

    public Class<ABTestBO> getExtendedType()
    {
        return ABTestBO.class;
    }
}
