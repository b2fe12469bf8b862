/*
 * Creates the affiliate-partner extension for a CampaignBO. Each createExtension call returns a
 * new ORMCampaignBOAffiliatePartnerAssignmentExtensionImpl bound to the given campaign under the
 * ID "AffiliatePartner". This is the same value as the interface's EXTENSION_ID. getExtendedType
 * names CampaignBO as the extended type.
 */
package com.cyrinor.sellside.appbase.b2c.internal.affiliate;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.marketing.capi.campaign.CampaignBO;

public class CampaignBOAffiliatePartnerAssignmentExtensionFactory extends AbstractBusinessObjectExtensionFactory<CampaignBO>
{
    private static final Class<?> EXTENSION_CLASS = ORMCampaignBOAffiliatePartnerAssignmentExtensionImpl.class;
    private static final String EXTENSION_ID = "AffiliatePartner";

    @Override
    public BusinessObjectExtension<CampaignBO> createExtension(CampaignBO campaignBO)
    {
        // The implementation's constructor resolves the affiliate partner repository from the
        // campaign's context, so that context must already be set.
        return new ORMCampaignBOAffiliatePartnerAssignmentExtensionImpl(EXTENSION_ID, campaignBO);
    }

    public Class<CampaignBO> getExtendedType()
    {
        return CampaignBO.class;
    }
}
