/*
 * Wraps a service configuration business object and forwards each method it implements to that
 * object unchanged. The only addition is getServiceTypeKey, which asks the service definition
 * registry for the localization key of the wrapped configuration's service definition. The
 * registry is fetched from the current application context when the view is built, so construction
 * needs an active application context. Reads, writes, listeners, extensions and deletion all act
 * on the wrapped object, and the view holds no state beyond its two references.
 */
package com.cyrinor.sellside.enterprise.internal.service;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectListener;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.component.service.capi.service.ServiceDefinition;
import com.cyrinor.component.service.capi.service.ServiceDefinitionRegistry;
import com.cyrinor.component.service.capi.service.ServiceSharingRule;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

import java.util.Collection;

/**
 * ServiceConfigurationEntryView
 * 
 * This class is a view on a <code>ServiceConfigurationBO</code>
 * 
 */
public class ServiceConfigurationEntryView implements ServiceConfigurationBO
{

	/**
	 * Service definition registry.
	 */
	private ServiceDefinitionRegistry serviceDefinitionRegistry;
	
	
	/**
	 * Service configuration BO object.
	 */
	private ServiceConfigurationBO serviceConfig;
	
	
	/**
	 * Creates a new instance of the view.
	 * 
	 * @param serviceConfig the service configuration BO object.
	 */
	public ServiceConfigurationEntryView(ServiceConfigurationBO serviceConfig)
	{
		// The registry is resolved by the name serviceDefinitionRegistry from the current app and
		// then cast; if that object has another type, the cast throws ClassCastException and no
		// view is created.
		this.serviceDefinitionRegistry = (ServiceDefinitionRegistry)AppContextUtil.getCurrentAppContext().getApp().getNamedObject("serviceDefinitionRegistry");
		// The configuration is stored without a null check; with a null argument, every later
		// delegating call throws NullPointerException.
		this.serviceConfig = serviceConfig;
	}
	
	
	/**
	 * Returns the bundle resource resp. resource provider information for the localized service definition display name.
	 *
	 * @return Localization information for the <code>ServiceDefinition</code> display name.
	 */
	public String getServiceTypeKey()
	{
		// The key is computed on each call from the current service definition, so it follows any
		// change to the wrapped object.
		return serviceDefinitionRegistry.getLocalizationKeyForName(serviceConfig.getServiceDefinition());
	}
	
	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BaseBusinessObject#getID()
	 */
	@Override
	public String getID() 
	{
		// Returning the wrapped ID keeps the view and the wrapped object identifiable as the same
		// business object.
		return serviceConfig.getID();
	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BaseBusinessObject#delete()
	 */
	@Override
	public void delete() 
	{
		// Deletion is not limited to the view; it removes the underlying configuration.
		serviceConfig.delete();
	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BaseBusinessObject#addListener(com.cyrinor.beehive.businessobject.capi.BusinessObjectListener)
	 */
	@Override
	public void addListener(BusinessObjectListener<?> listener) 
	{
		// Listeners are registered on the wrapped object itself; the view keeps no listener list
		// of its own.
		serviceConfig.addListener(listener);

	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BaseBusinessObject#removeListener(com.cyrinor.beehive.businessobject.capi.BusinessObjectListener)
	 */
	@Override
	public void removeListener(BusinessObjectListener<?> listener) 
	{
		serviceConfig.removeListener(listener);
	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BaseBusinessObject#getInvalidationHandler()
	 */
	@Override
	public BusinessObjectInvalidationHandler getInvalidationHandler() 
	{
		return serviceConfig.getInvalidationHandler();
	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BaseBusinessObject#getContext()
	 */
	@Override
	public BusinessObjectContext getContext() 
	{
		return serviceConfig.getContext();
	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BaseBusinessObject#getExtension(java.lang.Class)
	 */
	@Override
	public <E> E getExtension(Class<E> type) 
	{
		// Extensions come from the wrapped object, so both extension lookups return whatever it
		// returns for the same type or ID.
		return serviceConfig.getExtension(type);
	}

	
	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BaseBusinessObject#getExtension(java.lang.String)
	 */
	@Override
	public <E> E getExtension(String extensionID) 
	{
		return serviceConfig.getExtension(extensionID);
	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BaseBusinessObject#getExtensions()
	 */
	@Override
	public Collection<BusinessObjectExtension<?>> getExtensions() 
	{
		return serviceConfig.getExtensions();
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#getServiceAdapter(java.lang.Class)
	 */
	@Override
	public <T> T getServiceAdapter(Class<T> adapterClass) {
		// Adapter lookup is passed through; the view adds no adapters of its own.
		return serviceConfig.getServiceAdapter(adapterClass);
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#getServiceDefinition()
	 */
	@Override
	public ServiceDefinition getServiceDefinition() 
	{
		return serviceConfig.getServiceDefinition();
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#getName()
	 */
	@Override
	public String getName() 
	{
		return serviceConfig.getName();
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#isHardOff()
	 */
	@Override
	public boolean isHardOff() 
	{
		return serviceConfig.isHardOff();
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#setHardOff(boolean)
	 */
	@Override
	public void setHardOff(boolean hardOff) {
		// Setters write straight through to the wrapped configuration, and the view caches
		// nothing, so its getters reflect a change at once.
		serviceConfig.setHardOff(hardOff);
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		// isEnabled, isActivated and hasOwnActivationState each read the wrapped object's current
		// state on every call.
		return serviceConfig.isEnabled();
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enable) {
		serviceConfig.setEnabled(enable);
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#isShared()
	 */
	@Override
	public boolean isShared() {
		// Sharing state, from isShared and isShareable alike, is read from the wrapped
		// configuration.
		return serviceConfig.isShared();
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#isInUse()
	 */
	@Override
	public boolean isInUse() {
		return serviceConfig.isInUse();
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#hasOwnActivationState()
	 */
	@Override
	public boolean hasOwnActivationState() {
		return serviceConfig.hasOwnActivationState();
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#isActivated()
	 */
	@Override
	public boolean isActivated() {
		return serviceConfig.isActivated();
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#setActivated(java.lang.Boolean)
	 */
	@Override
	public void setActivated(Boolean activate) {
		// The Boolean is passed on as it is, including null; the wrapped configuration decides how
		// null is treated.
		serviceConfig.setActivated(activate);
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#setServiceSharingRule(com.cyrinor.component.service.capi.service.ServiceSharingRule)
	 */
	@Override
	public void setServiceSharingRule(ServiceSharingRule serviceSharingRule) {
		serviceConfig.setServiceSharingRule(serviceSharingRule);
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#getServiceSharingRule()
	 */
	@Override
	public ServiceSharingRule getServiceSharingRule() 
	{
		return serviceConfig.getServiceSharingRule();
	}

	/**
	 * @see com.cyrinor.component.service.capi.service.ServiceConfigurationBO#getRepository()
	 */
	@Override
	public ServiceConfigurationBORepository getRepository() {
		// The repository returned is the wrapped configuration's own, not one tied to the view.
		return serviceConfig.getRepository();
	}

	/**
	 * Localized names and descriptions pass the caller's locale information through unchanged.
	 */
	@Override
	public String getDisplayName(LocaleInformation localeInformation) 
	{
		return serviceConfig.getDisplayName(localeInformation);
	}

	@Override
	public void setDisplayName(String displayName,
			LocaleInformation localeInformation) 
	{
		serviceConfig.setDisplayName(displayName, localeInformation);
	}

	@Override
	public String getDescription(LocaleInformation localeInformation) 
	{
		return serviceConfig.getDescription(localeInformation);
	}

	@Override
	public void setDescription(String description,
			LocaleInformation localeInformation) 
	{
		serviceConfig.setDescription(description, localeInformation);
	}

	/**
	 * The parent sharing rule comes from the wrapped configuration, alongside its own rule from
	 * getServiceSharingRule.
	 */
	@Override
	public ServiceSharingRule getParentSharingRule() 
	{
		return serviceConfig.getParentSharingRule();
	}


	@Override
	public boolean isRunnable() 
	{
		return serviceConfig.isRunnable();
	}


	/**
	 * objectChanged is forwarded to the wrapped object, which also holds the listeners added
	 * through this view.
	 */
	@Override
	public void objectChanged() 
	{
		serviceConfig.objectChanged();
	}


	@Override
	public boolean isShareable() 
	{
		return serviceConfig.isShareable();
	}


	/**
	 * Property group lookups, by interface or by descriptor, pass through, and any
	 * IllegalArgumentException from the wrapped object reaches the caller unchanged.
	 */
	@Override
	public <T> T getConfiguration(Class<T> propertyGroupInterface)
			throws IllegalArgumentException 
	{
		return serviceConfig.getConfiguration(propertyGroupInterface);
	}


	@Override
	public <T> T getConfiguration(PropertyGroupDescriptor propertyGroup)
			throws IllegalArgumentException 
	{
		return serviceConfig.getConfiguration(propertyGroup);
	}
}
