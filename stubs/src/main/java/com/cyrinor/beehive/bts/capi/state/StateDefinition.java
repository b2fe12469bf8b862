// Stand-in for the host platform's definition of one state of a state group: its name, numeric code and display name.
package com.cyrinor.beehive.bts.capi.state;

public interface StateDefinition
{
    String getStateName();

    int getStateCode();

    String getDisplayName();
}
