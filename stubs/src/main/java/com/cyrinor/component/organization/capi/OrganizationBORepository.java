// Stand-in for the host platform's repository of organizations (e.g. the partners of a channel).
package com.cyrinor.component.organization.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface OrganizationBORepository extends BusinessObjectRepository
{
    OrganizationBO getOrganizationBOByID(String organizationID);

    OrganizationBO getOrganizationBOByName(String name);

    Collection<OrganizationBO> getOrganizationBOs();
}
