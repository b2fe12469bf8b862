package com.cyrinor.sellside.enterprise.internal.service;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.component.service.capi.service.ServiceDefinition;
import com.cyrinor.component.service.capi.service.ServiceDefinitionRegistry;

import java.util.Collection;
import java.util.LinkedList;

/**
 * ServiceDefinitionEntryView
 * 
 * This class is a view on a <code>ServiceDefinition</code> instance, exposing the data
 * the service definition registry holds for it.
 * 
 * @see com.cyrinor.component.service.capi.service.ServiceDefinitionRegistry$Entry
 */
public class ServiceDefinitionEntryView implements ServiceDefinitionRegistry.Entry
{

	/**
	 * Service definition registry.
	 */
	private ServiceDefinitionRegistry serviceDefinitionRegistry;
	
	/**
	 * id of the service definition.
	 */
	private String id;
	
	/**
	 * Cartridge id, that contains this service definition.
	 */
	private String cartridgeId;
	
	/**
	 * Group id of the service definition entry view.
	 */
	private String groupId;
	
	/**
	 * Service definition.
	 */
	private ServiceDefinition serviceDefinition;
	
	/**
	 * Group id of parameter group.
	 */
	private String parameterGroupId = null;
	
	/**
	 * Localization key for the name of the service definition.
	 */
	private String localizationKeyForName;
	
    /**
     *  List of chain element IDs.
     */
    private Collection<String> chainElementIDs = new LinkedList<String>();
	
	/**
	 * Creates a new instance of the view of the service definition.
	 * 
	 * @param serviceDefinition service definition instance.
	 */
	public ServiceDefinitionEntryView(ServiceDefinition serviceDefinition)
	{
		this.id = "";
		this.cartridgeId = "";
		this.groupId = "";
		this.serviceDefinitionRegistry = (ServiceDefinitionRegistry)AppContextUtil.getCurrentAppContext().getApp().getNamedObject("serviceDefinitionRegistry");
		this.serviceDefinition = serviceDefinition;
		this.id = this.serviceDefinitionRegistry.getServiceDefinitionID(serviceDefinition);
		this.cartridgeId = this.serviceDefinitionRegistry.getCartridgeID(serviceDefinition);
		this.groupId = this.serviceDefinitionRegistry.getGroupID(serviceDefinition);
		this.parameterGroupId = this.serviceDefinitionRegistry.getParameterGroupID(serviceDefinition);
		this.localizationKeyForName = this.serviceDefinitionRegistry.getLocalizationKeyForName(serviceDefinition);
	}
	
    /**
     * Returns the service definition for this entry.
     *
     * @return ServiceDefinition for this entry.
     * 
     * @see com.cyrinor.component.service.capi.service.ServiceDefinition
     */
	public ServiceDefinition getServiceDefinition() 
	{
		return serviceDefinition;
	}

	/**
	 * Returns the service definition ID for this entry.
	 *
	 * @return ServiceDefinition ID for this entry.
	 */
	public String getServiceDefinitionID() 
	{
		return id;
	}

	/**
	 * Returns the ID of the cartridge that registered this ServiceDefinition.
	 *
	 * @return ID of the cartridge that registered this ServiceDefinition.
	 */
	public String getCartridgeID() 
	{
		return cartridgeId;
	}

	/**
	 * Returns the group ID for this ServiceDefinition.
	 *
	 * @return Group ID for this ServiceDefinition.
	 */
	public String getGroupID() 
	{
		return groupId;
	}
	
	/**
	 * Return the group ID of parameter group for this service definition.
	 * 
	 * @return Group ID for the parameter group. May be <code>null</code>.
	 */
	public String getParameterGroupID()
	{
		return parameterGroupId;
	}
	
	/**
	 * Returns the bundle resource resp. resource provider information for the localized service definition display name.
	 *
	 * @return Localization information for the <code>ServiceDefinition</code> display name.
	 */
	public String getLocalizationKeyForName()
	{
		return localizationKeyForName;
	}

    /**
     *  Adds an ID to the list of chain elements.
     *  
     *  @param id service definition id to add to chain elements.
     */
    public void addChainElementID(String id) 
    {
        chainElementIDs.add(id);
    }

    /**
     *  Returns the IDs of the chain elements.
     *  
     *  @return array of the chain element IDs; empty if none have been added.
     */
    public String[] getChainElementIDs() 
    {
        return chainElementIDs.toArray(new String[chainElementIDs.size()]);
    }
    
}
