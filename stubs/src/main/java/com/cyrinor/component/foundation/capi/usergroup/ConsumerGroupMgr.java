// Stand-in for the host platform's manager of consumer groups.
package com.cyrinor.component.foundation.capi.usergroup;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface ConsumerGroupMgr
{
    ConsumerGroup findConsumerGroupByID(String id, Domain domain);

    ConsumerGroup createConsumerGroup(String id, Domain domain);
}
