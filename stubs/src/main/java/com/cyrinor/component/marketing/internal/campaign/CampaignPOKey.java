// Stand-in for the host platform's primary key of the persistent campaign: its UUID.
package com.cyrinor.component.marketing.internal.campaign;

import java.util.Objects;

public class CampaignPOKey
{
    private final String uuid;

    public CampaignPOKey(String uuid)
    {
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof CampaignPOKey))
        {
            return false;
        }
        CampaignPOKey other = (CampaignPOKey)obj;
        return Objects.equals(uuid, other.uuid);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(uuid);
    }
}
