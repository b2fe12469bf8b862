// Stand-in for the host platform's repository of service configurations: the adapters of the configured services.
package com.cyrinor.component.service.capi.service;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

import java.util.Collection;

public interface ServiceConfigurationBORepository extends BusinessObjectRepository
{
    <T> Collection<T> getServiceAdapters(Class<T> adapterType);

    boolean hasChildrenRepositories();
}
