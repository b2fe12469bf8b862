// Stand-in for the host platform's affiliate manager: partners and programs by UUID.
package com.cyrinor.component.marketing.capi.affiliate;

public interface AffiliateMgr
{
    AffiliatePartner getAffiliatePartnerByUUID(String uuid);

    AffiliateProgram getAffiliateProgramByUUID(String uuid);
}
