// Stand-in for the host platform's organization business object.
package com.cyrinor.component.organization.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.repository.capi.RepositoryBO;

public interface OrganizationBO extends BusinessObject
{
    RepositoryBO getOwnedRepository();
}
