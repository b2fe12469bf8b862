// Stand-in for the host platform's service configuration business object: a configured, shareable, activatable service.
package com.cyrinor.component.service.capi.service;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectListener;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

import java.util.Collection;

public interface ServiceConfigurationBO extends BusinessObject
{
    void delete();

    void addListener(BusinessObjectListener<?> listener);

    void removeListener(BusinessObjectListener<?> listener);

    BusinessObjectInvalidationHandler getInvalidationHandler();

    Collection<BusinessObjectExtension<?>> getExtensions();

    void objectChanged();

    <T> T getServiceAdapter(Class<T> adapterClass);

    ServiceDefinition getServiceDefinition();

    String getName();

    boolean isHardOff();

    void setHardOff(boolean hardOff);

    boolean isEnabled();

    void setEnabled(boolean enable);

    boolean isShared();

    boolean isShareable();

    boolean isInUse();

    boolean isRunnable();

    boolean hasOwnActivationState();

    boolean isActivated();

    void setActivated(Boolean activate);

    ServiceSharingRule getServiceSharingRule();

    void setServiceSharingRule(ServiceSharingRule serviceSharingRule);

    ServiceSharingRule getParentSharingRule();

    ServiceConfigurationBORepository getRepository();

    String getDisplayName(LocaleInformation localeInformation);

    void setDisplayName(String displayName, LocaleInformation localeInformation);

    String getDescription(LocaleInformation localeInformation);

    void setDescription(String description, LocaleInformation localeInformation);

    <T> T getConfiguration(Class<T> propertyGroupInterface) throws IllegalArgumentException;

    <T> T getConfiguration(PropertyGroupDescriptor propertyGroup) throws IllegalArgumentException;
}
