// Stand-in for the host platform's condition that the current affiliate partner or program is among the assigned ones.
package com.cyrinor.component.marketing.capi.affiliate.accessibility;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliateProgramBO;

public class AffiliateAssignmentCondition
{
    /**
     * @return whether the current partner is one of the assigned partners (same ID)
     */
    public boolean evaluate(Collection<AffiliatePartnerBO> assignedPartners, AffiliatePartnerBO currentPartner)
    {
        return containsByID(assignedPartners, currentPartner);
    }

    /**
     * @return whether the current program is one of the assigned programs (same ID)
     */
    public boolean evaluate(Collection<AffiliateProgramBO> assignedPrograms, AffiliateProgramBO currentProgram,
                    AffiliatePartnerBO currentPartner)
    {
        return containsByID(assignedPrograms, currentProgram);
    }

    private static boolean containsByID(Collection<? extends BusinessObject> assigned, BusinessObject current)
    {
        if (assigned == null || current == null)
        {
            return false;
        }
        for (BusinessObject bo : assigned)
        {
            if (bo.getID().equals(current.getID()))
            {
                return true;
            }
        }
        return false;
    }
}
