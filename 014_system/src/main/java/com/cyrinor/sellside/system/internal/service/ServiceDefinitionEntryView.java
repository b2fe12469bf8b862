package com.cyrinor.sellside.system.internal.service;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.service.capi.service.ServiceDefinition;
import com.cyrinor.component.service.capi.service.ServiceDefinitionRegistry;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Helper class to wrap existing ServiceDefinitions in order to get some infos that are not
 * directly or easily accessible from ServiceDefinition object
 */
public class ServiceDefinitionEntryView implements ServiceDefinitionRegistry.Entry
{
    @Inject
    private CurrentApplicationProvider applicationProvider;
    private String                      id                = "";
    private String                      cartridgeId       = "";
    private String                      groupId           = "";
    private ServiceDefinition           serviceDefinition;
    private String                      parameterGroupId  = null;
    private String                      localizationKeyForName;
    private boolean                     allowed           = false;

    private Collection<String>          chainElementIDs   = new LinkedList<String>();

    /**
     * Create a new {@link ServiceDefinition} entry.
     *
     * @param serviceDefinition the wrapped service definition
     * @param allowed whether the service definition is allowed
     */
    public ServiceDefinitionEntryView(ServiceDefinition serviceDefinition, boolean allowed)
    {
        NamingMgr.injectMembers(this);
        this.serviceDefinition = serviceDefinition;
        ApplicationType applicationType = ((Application) applicationProvider.get()).getApplicationType();
        ServiceDefinitionRegistry serviceDefinitionRegistry = (ServiceDefinitionRegistry) applicationType.getNamedObject("serviceDefinitionRegistry");
        id = serviceDefinitionRegistry.getServiceDefinitionID(serviceDefinition);
        cartridgeId = serviceDefinitionRegistry.getCartridgeID(serviceDefinition);
        groupId = serviceDefinitionRegistry.getGroupID(serviceDefinition);
        parameterGroupId = serviceDefinitionRegistry.getParameterGroupID(serviceDefinition);
        localizationKeyForName = serviceDefinitionRegistry.getLocalizationKeyForName(serviceDefinition);
        // save in entryView if definition is allowed
        this.allowed = allowed;

    } //end ServiceDefinitionEntryView()
   
    /**
     * @return whether the service definition is allowed
     */
    public boolean isAllowed()
    {
        return allowed;
    }

    /**
     * Return the related service definition.
     *
     * @return the service definition
     */
    public ServiceDefinition getServiceDefinition()
    {
        return serviceDefinition;
    }


    /**
     * Return the id of the {@link ServiceDefinition}.
     *
     * @return the service definition id
     */
    public String getServiceDefinitionID()
    {
        return id;
    }


    /**
     * Return the id of the cartridge of this {@link ServiceDefinition} is belonging according to the
     * {@link ServiceDefinitionRegistry}.
     *
     * @return the cartridge id
     */
    public String getCartridgeID()
    {
        return cartridgeId;
    }


    /**
     * Return the group id which is, according to the {@link ServiceDefinitionRegistry}, associated with this
     * service definition.
     *
     * @return the group id
     */
    public String getGroupID()
    {
        return groupId;
    }


    /**
     * Return the parameter group's ID associated with this definition.
     *
     * @return the parameter group id
     */
    public String getParameterGroupID()
    {
        return parameterGroupId;
    }


    /**
     * Return the localization key of the "name" of the service definition.
     *
     * @return the localization key for the name
     */
    public String getLocalizationKeyForName()
    {
        return localizationKeyForName;
    }


    /**
     * Add the ID of a chain element.
     *
     * @param elementId
     */
    public void addChainElementID(String elementId)
    {
        chainElementIDs.add(elementId);
    }


    /**
     * Return the IDs of the chain elements added to this entry.
     *
     * @return the chain element IDs
     */
    public String[] getChainElementIDs()
    {
        return chainElementIDs.toArray(new String[chainElementIDs.size()]);
    }
}
