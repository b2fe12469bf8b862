// Stand-in for the host platform's definition of a configuration parameter holding a list of parameters.
package com.cyrinor.component.pmc.capi.definition.pagelet;

public interface ListParameterDefinition extends ConfigurationParameterDefinition
{
}
