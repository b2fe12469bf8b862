// Stand-in for the host platform's model element that declares call parameters and includes call parameter interfaces.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.core.Parameter;

import java.util.List;

public interface CallParameterDefinitionCtnr
{
    List<Parameter> getCallParameterDefinitions();

    List<NamedElementReference<CallParameterInterfaceDefinition>> getCallParameterInterfaces();
}
