// Stand-in for the host platform's inclusion of a content entry point definition in a context object relation.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.emf.core.ReferenceableElement;

import java.util.List;

public interface ContentEntryPointDefinitionInclusion<T extends ContentEntryPointDefinition> extends ReferenceableElement
{
    NamedElementReference<T> getContentEntryPointDefinition();

    List<ParameterMappingDefinition<Parameter, Parameter>> getParameterMappings();

    List<ParameterMappingDefinition<ConfigurationParameterDefinition, Parameter>> getConfigurationMappings();
}
