// Stand-in for the host platform's organization business object: its name and the repository it owns.
package com.cyrinor.component.organization.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.repository.capi.RepositoryBO;

public interface OrganizationBO extends BusinessObject
{
    String getName();

    RepositoryBO getOwnedRepository();
}
