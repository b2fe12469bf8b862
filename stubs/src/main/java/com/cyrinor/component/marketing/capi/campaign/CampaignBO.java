// Stand-in for the host platform's campaign business object.
package com.cyrinor.component.marketing.capi.campaign;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface CampaignBO extends BusinessObject
{
}
