// Stand-in for the host platform's repository of affiliate programs.
package com.cyrinor.component.marketing.capi.affiliate;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface AffiliateProgramBORepository extends BusinessObjectRepository
{
    AffiliateProgramBO getAffiliateProgramBOByID(String id);
}
