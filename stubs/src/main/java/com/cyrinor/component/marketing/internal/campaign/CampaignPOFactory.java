// Stand-in for the host platform's ORM factory of persistent campaigns (lookups run in the host's ORM engine).
package com.cyrinor.component.marketing.internal.campaign;

public interface CampaignPOFactory
{
    CampaignPO getObjectByPrimaryKey(CampaignPOKey key);
}
