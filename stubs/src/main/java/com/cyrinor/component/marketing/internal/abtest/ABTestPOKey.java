// Stand-in for the host platform's primary key of the persistent A/B test: its UUID.
package com.cyrinor.component.marketing.internal.abtest;

import java.util.Objects;

public class ABTestPOKey
{
    private final String uuid;

    public ABTestPOKey(String uuid)
    {
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ABTestPOKey))
        {
            return false;
        }
        ABTestPOKey other = (ABTestPOKey)obj;
        return Objects.equals(uuid, other.uuid);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(uuid);
    }
}
