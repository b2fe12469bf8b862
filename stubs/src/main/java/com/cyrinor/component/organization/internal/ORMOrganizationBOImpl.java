// Stand-in for the host platform's organization business object on top of the persistent organization.
package com.cyrinor.component.organization.internal;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.organization.capi.OrganizationBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;

public class ORMOrganizationBOImpl extends AbstractExtensibleObjectBO<Organization> implements OrganizationBO
{
    private final OrganizationBORepository repository;

    public ORMOrganizationBOImpl(Organization organization, BusinessObjectContext context,
                    OrganizationBORepository repository)
    {
        super(organization, context);
        this.repository = repository;
    }

    @Override
    public String getName()
    {
        return getPersistentObject().getID();
    }

    /**
     * This throws on every call in this stub, while the host returns the organization's owned
     * repository.
     */
    @Override
    public RepositoryBO getOwnedRepository()
    {
        throw new UnsupportedOperationException("host engine");
    }
}
