// Stand-in for the host platform's persistent campaign.
package com.cyrinor.component.marketing.internal.campaign;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface CampaignPO extends ExtensibleObject
{
}
