// Stand-in for the host platform's definition of a configuration parameter.
package com.cyrinor.beehive.configuration.capi.configdef;

import java.util.Collection;

public interface ParameterDefinition
{
    String getName();

    boolean getDefaultValueNull();

    boolean hasSelectableParameterGroups();

    Collection<ParameterEnumeration> getPredefinedValuesSortedByPosition();
}
