// Stand-in for the host platform's group of configuration parameter definitions.
package com.cyrinor.beehive.configuration.capi.configdef;

import java.util.Collection;

public interface ParameterGroup
{
    String getName();

    boolean isEmpty();

    ParameterGroup getBaseGroup();

    Collection<ParameterDefinition> getDefinitions();
}
