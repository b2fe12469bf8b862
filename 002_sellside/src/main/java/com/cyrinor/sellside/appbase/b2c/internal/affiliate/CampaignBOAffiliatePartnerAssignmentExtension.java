/*
 * Declares the CampaignBO extension that returns the affiliate partners assigned to a campaign,
 * under the extension ID "AffiliatePartner".
 */
package com.cyrinor.sellside.appbase.b2c.internal.affiliate;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBO;
import com.cyrinor.component.marketing.capi.campaign.CampaignBO;

import java.util.Collection;

public interface CampaignBOAffiliatePartnerAssignmentExtension extends BusinessObjectExtension<CampaignBO>
{
    String EXTENSION_ID = "AffiliatePartner";

    Collection<AffiliatePartnerBO> getAffiliatePartnerBOs();
}
