// Stand-in for the host platform's model element that declares configuration parameters.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import java.util.List;

public interface ConfigurationParameterDefinitionCtnr
{
    List<ConfigurationParameterDefinition> getConfigurationParameterDefinitions();
}
