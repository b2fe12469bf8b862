// Stand-in for the host platform's call parameter interface: a named set of call parameters shared by definitions.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.BaseElement;
import com.cyrinor.beehive.emf.core.Parameter;

import java.util.List;

public interface CallParameterInterfaceDefinition extends BaseElement, TypeAliasCtnr<CallParameterInterfaceDefinition>
{
    List<Parameter> getCallParameterDefinitions();
}
