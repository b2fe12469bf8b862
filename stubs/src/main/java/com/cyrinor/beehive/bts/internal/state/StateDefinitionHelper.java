// Stand-in for the host platform's state-definition helper: maps state names to codes and back, through the StateDefinitionMgr of the NamingMgr.
package com.cyrinor.beehive.bts.internal.state;

import java.util.Iterator;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

public class StateDefinitionHelper
{
    public static int getStateCode(String stateGroup, String stateName)
    {
        for (Iterator<StateDefinition> it = definitions(stateGroup); it.hasNext();)
        {
            StateDefinition definition = it.next();
            if (definition.getStateName().equals(stateName))
            {
                return definition.getStateCode();
            }
        }
        throw new IllegalArgumentException("Unknown state '" + stateName + "' in state group '" + stateGroup + "'.");
    }

    public static String getStateName(String stateGroup, int stateCode)
    {
        StateDefinition definition = find(stateGroup, stateCode);
        return definition == null ? null : definition.getStateName();
    }

    public static String getStateDisplayName(String stateGroup, int stateCode)
    {
        StateDefinition definition = find(stateGroup, stateCode);
        return definition == null ? null : definition.getDisplayName();
    }

    private static StateDefinition find(String stateGroup, int stateCode)
    {
        for (Iterator<StateDefinition> it = definitions(stateGroup); it.hasNext();)
        {
            StateDefinition definition = it.next();
            if (definition.getStateCode() == stateCode)
            {
                return definition;
            }
        }
        return null;
    }

    private static Iterator<StateDefinition> definitions(String stateGroup)
    {
        StateDefinitionMgr mgr = NamingMgr.getManager(StateDefinitionMgr.class);
        if (mgr == null)
        {
            throw new IllegalStateException("No StateDefinitionMgr is registered.");
        }
        return mgr.createStateDefinitionsIterator(stateGroup);
    }
}
