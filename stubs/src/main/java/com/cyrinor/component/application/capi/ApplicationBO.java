// Stand-in for the host platform's application business object, which looks up the repositories of organizations.
package com.cyrinor.component.application.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface ApplicationBO extends BusinessObject
{
    <R extends BusinessObjectRepository> R getRepository(Class<R> repositoryType, String organizationID);
}
