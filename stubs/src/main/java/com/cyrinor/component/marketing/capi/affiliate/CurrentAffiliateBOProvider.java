// Stand-in for the host platform's provider of the affiliate partner and program of the current request.
package com.cyrinor.component.marketing.capi.affiliate;

public interface CurrentAffiliateBOProvider
{
    AffiliatePartnerBO getCurrentAffiliatePartnerBO();

    AffiliateProgramBO getCurrentAffiliateProgramBO();
}
