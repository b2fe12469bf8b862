// Stand-in for the host platform's repository of service configurations.
package com.cyrinor.component.service.capi.service;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface ServiceConfigurationBORepository extends BusinessObjectRepository
{
}
