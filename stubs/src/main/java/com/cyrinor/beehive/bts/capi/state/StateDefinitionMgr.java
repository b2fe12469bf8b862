// Stand-in for the host platform's state-definition manager: lists the states (order status, fulfillment status ...) of a state group.
package com.cyrinor.beehive.bts.capi.state;

import java.util.Iterator;

public interface StateDefinitionMgr
{
    Iterator<StateDefinition> createStateDefinitionsIterator(String stateGroup);
}
