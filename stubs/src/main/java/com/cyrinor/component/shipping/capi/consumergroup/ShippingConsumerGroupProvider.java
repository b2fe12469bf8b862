// Stand-in for the host platform's provider of the consumer groups of a user that shipping rules and methods refer to.
package com.cyrinor.component.shipping.capi.consumergroup;

import java.util.Set;

import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.foundation.capi.usergroup.ConsumerGroup;

public interface ShippingConsumerGroupProvider
{
    Set<ConsumerGroup> getConsumerGroupsByUser(User user);
}
