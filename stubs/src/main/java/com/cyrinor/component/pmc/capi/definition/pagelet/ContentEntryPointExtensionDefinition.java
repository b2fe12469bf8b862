// Stand-in for the host platform's declaration that a pagelet definition extends a content entry point definition.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.core.Parameter;

import java.util.List;

public interface ContentEntryPointExtensionDefinition
{
    NamedElementReference<ContentEntryPointDefinition> getContentEntryPointDefinition();

    List<ParameterMappingDefinition<Parameter, Parameter>> getParameterMappings();

    List<ParameterMappingDefinition<ConfigurationParameterDefinition, Parameter>> getConfigurationMappings();
}
