// Stand-in for the host platform's repository of affiliate partners.
package com.cyrinor.component.marketing.capi.affiliate;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface AffiliatePartnerBORepository extends BusinessObjectRepository
{
    String getRepositoryID();

    AffiliatePartnerBO getAffiliatePartnerBOByID(String id);
}
