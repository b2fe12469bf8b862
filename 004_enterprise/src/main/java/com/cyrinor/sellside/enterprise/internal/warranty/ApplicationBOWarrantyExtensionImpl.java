/*
 * Looks up the warranty business-object repository registered on the extended application, keyed
 * by a domain ID. Each of the three overloads derives that ID from its argument (an organization's
 * owning domain, a catalog repository or a product) and asks the application for the
 * WarrantyBORepository of that domain. A null answer becomes a MissingExtensionException, so
 * callers never receive null from these methods.
 */
package com.cyrinor.sellside.enterprise.internal.warranty;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.warranty.capi.WarrantyBORepository;
import com.cyrinor.sellside.enterprise.capi.warranty.ApplicationBOWarrantyExtension;

/**
 * ApplicationBOWarrantyExtensionImpl.
 *
 * @extendedObject ApplicationBO
 */
public class ApplicationBOWarrantyExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO>
                implements ApplicationBOWarrantyExtension
{
    /**
     * Both arguments go straight to the base extension, which keeps the application that
     * getExtendedObject returns in the lookups below.
     */
    public ApplicationBOWarrantyExtensionImpl(String extensionID, ApplicationBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    public WarrantyBORepository getWarrantyBORepository(Organization organization)
    {
        // The organization's owning domain ID is the key, not the organization, so organizations
        // sharing a domain get the same repository.
        WarrantyBORepository retvalue = getExtendedObject().getRepository(WarrantyBORepository.class,
                        organization.getOwningDomain().getDomainID());
        // A missing repository fails here, with the class and domain ID in the message, instead of
        // returning null.
        if (retvalue == null)
        {
            throw new MissingExtensionException("repository " + WarrantyBORepository.class + " not found for domain: "
                            + organization.getOwningDomain().getDomainID());
        }
        return retvalue;
    }

    @Override
    public WarrantyBORepository getWarrantyBORepository(Repository repository)
    {
        // The catalog repository's own domain ID selects the warranty repository.
        WarrantyBORepository retvalue = getExtendedObject().getRepository(WarrantyBORepository.class,
                        repository.getDomainID());
        if (retvalue == null)
        {
            throw new MissingExtensionException(
                            "repository " + WarrantyBORepository.class + " not found for domain: " + repository.getDomainID());
        }
        return retvalue;
    }

    @Override
    public WarrantyBORepository getWarrantyBORepository(Product product)
    {
        // The product's domain ID is the key, so products from different domains can resolve to
        // different repositories.
        WarrantyBORepository retvalue = getExtendedObject().getRepository(WarrantyBORepository.class,
                        product.getDomainID());
        if (retvalue == null)
        {
            throw new MissingExtensionException(
                            "repository " + WarrantyBORepository.class + " not found for domain: " + product.getDomainID());
        }
        return retvalue;
    }
}
