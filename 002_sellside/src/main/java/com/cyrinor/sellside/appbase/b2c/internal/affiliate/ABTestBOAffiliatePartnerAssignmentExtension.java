/*
 * Declares the ABTestBO extension that returns the affiliate partners assigned to an A/B test,
 * under the extension ID "AffiliatePartner".
 */
package com.cyrinor.sellside.appbase.b2c.internal.affiliate;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.marketing.capi.abtest.ABTestBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBO;

import java.util.Collection;

public interface ABTestBOAffiliatePartnerAssignmentExtension extends BusinessObjectExtension<ABTestBO>
{
    String EXTENSION_ID = "AffiliatePartner";

    Collection<AffiliatePartnerBO> getAffiliatePartnerBOs();
}
