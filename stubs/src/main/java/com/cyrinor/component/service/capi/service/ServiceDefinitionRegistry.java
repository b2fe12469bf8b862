// Stand-in for the host platform's registry of the service definitions the cartridges contribute.
package com.cyrinor.component.service.capi.service;

public interface ServiceDefinitionRegistry
{
    /**
     * A registered service definition with its registry data.
     */
    interface Entry
    {
    }

    String getServiceDefinitionID(ServiceDefinition definition);

    String getCartridgeID(ServiceDefinition definition);

    String getGroupID(ServiceDefinition definition);

    String getParameterGroupID(ServiceDefinition definition);

    String getLocalizationKeyForName(ServiceDefinition definition);
}
