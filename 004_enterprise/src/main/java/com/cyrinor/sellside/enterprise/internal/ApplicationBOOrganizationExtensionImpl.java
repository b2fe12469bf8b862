/*
 * Gives an application business object access to its organizations. getCurrentOrganizationBO finds
 * the organization whose organization domain is the application's own domain and wraps it in an
 * organization BO. getAnonymousOrganizationBO looks up the organization named after the
 * application's domain plus "-Anonymous". Both rely on getOrganizationBORepository, which fetches
 * the repository from the extended object by the name "OrganizationBORepository".
 */
package com.cyrinor.sellside.enterprise.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.internal.ApplicationBOImpl;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.organization.capi.OrganizationBORepository;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.organization.internal.ORMOrganizationBOImpl;
import com.cyrinor.sellside.enterprise.ApplicationBOOrganizationExtension;

public class ApplicationBOOrganizationExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO> implements ApplicationBOOrganizationExtension
{

    public ApplicationBOOrganizationExtensionImpl(String extensionID, ApplicationBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    public OrganizationBO getCurrentOrganizationBO()
    {
        OrganizationBORepository orgaBOrepository = getOrganizationBORepository();
        // Fails fast with MissingExtensionException when the application offers no organization
        // repository, before any lookup is made.
        if (orgaBOrepository == null)
            throw new MissingExtensionException("Repository " + OrganizationBORepository.class.getName() + " not found");

        OrganizationStructureMgr orgMgr = NamingMgr.getManager(OrganizationStructureMgr.class);

        // Requires the extended object to be an ApplicationBOImpl; the domain of its persistent
        // Application is the key for the organization lookup.
        Organization organization = orgMgr.getOrganizationByOrganizationDomain(((Application) (((ApplicationBOImpl) getExtendedObject()).getPersistentObject())).getDomain());

        if (organization != null)
            return new ORMOrganizationBOImpl(organization, getContext(), (OrganizationBORepository) ((ApplicationBO) getExtendedObject()).getRepository(OrganizationBORepository.class, organization.getDomainID()));

        // null means that no organization owns the application's domain.
        return null;
    }

    @Override
    public OrganizationBORepository getOrganizationBORepository()
    {
        return (OrganizationBORepository) ((ApplicationBO) getExtendedObject()).getRepository("OrganizationBORepository");
    }

    @Override
    public OrganizationBO getAnonymousOrganizationBO()
    {
        // Reaches the persistent object through PersistentObjectBOExtension instead of a cast, so
        // this path does not need an ApplicationBOImpl.
        String domainName = ((PersistentObjectBOExtension) ((ApplicationBO) getExtendedObject()).getExtension(PersistentObjectBOExtension.class)).getPersistentObject().getDomain().getDomainName();
        // For example, an application domain named "Shop" leads to a lookup of the organization
        // named "Shop-Anonymous".
        return getOrganizationBORepository().getOrganizationBOByName(domainName + "-Anonymous");
    }

}
