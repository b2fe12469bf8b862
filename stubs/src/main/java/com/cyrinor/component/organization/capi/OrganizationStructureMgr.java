// Stand-in for the host platform's manager of the organization structure: organizations by ID, domain or type.
package com.cyrinor.component.organization.capi;

import java.util.Iterator;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface OrganizationStructureMgr
{
    Organization getOrganizationByID(String organizationID);

    Organization getOrganizationByOrganizationDomain(Domain organizationDomain);

    Iterator<Organization> getOrganizations(int typeCode);

    Iterator<Organization> getOrganizations(Domain parentDomain);
}
