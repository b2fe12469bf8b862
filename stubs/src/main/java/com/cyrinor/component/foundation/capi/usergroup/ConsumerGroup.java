// Stand-in for the host platform's consumer group (customer segment) with its custom attributes.
package com.cyrinor.component.foundation.capi.usergroup;

public interface ConsumerGroup
{
    String getID();

    String getDomainID();

    String getString(String attributeName);
}
