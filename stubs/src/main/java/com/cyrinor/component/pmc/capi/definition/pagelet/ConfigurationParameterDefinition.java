// Stand-in for the host platform's definition of a pagelet configuration parameter.
package com.cyrinor.component.pmc.capi.definition.pagelet;

public interface ConfigurationParameterDefinition
{
}
