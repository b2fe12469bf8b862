// Stand-in for the host platform's inclusion of a slot in a pagelet definition, with its parameter mappings.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.core.Parameter;

import java.util.List;

public interface SlotInclusionDefinition
{
    NamedElementReference<SlotDefinition> getSlotDefinition();

    List<ParameterMappingDefinition<Parameter, Parameter>> getParameterMappings();

    List<ParameterMappingDefinition<ConfigurationParameterDefinition, Parameter>> getConfigurationMappings();
}
