// Stand-in for the host platform's pagelet model file: the definitions it declares and the model it overrides.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.RegistryElement;

import java.util.List;

public interface PageletModel extends RegistryElement<ElementRegistry<?>>
{
    /**
     * @return the qualified name of the model this model overrides, or null
     */
    String getOverrides();

    List<CallParameterInterfaceDefinition> getCallParameterInterfaces();

    List<ComponentEntryPointDefinition> getComponentEntryPointDefinitions();

    List<ConfigurationParameterType> getConfigurationParameterTypes();

    List<ContextObjectRelation<?>> getContextObjectRelations();

    List<PageEntryPointDefinition> getPageEntryPointDefinitions();

    List<PageletDefinition> getPageletDefinitions();

    List<SlotDefinition> getSlotDefinitions();
}
