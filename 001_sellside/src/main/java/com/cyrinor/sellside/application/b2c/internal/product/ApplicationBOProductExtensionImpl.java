/*
 * Resolves the product repository an application holds for a given domain. The domain-ID overload
 * asks the extended ApplicationBO for the ProductBORepository registered under that domain and
 * turns a null answer into a MissingExtensionException naming the class and domain. The
 * Organization overload delegates to it with the organization's domain ID, so both share one
 * failure path.
 */
package com.cyrinor.sellside.application.b2c.internal.product;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.sellside.application.b2c.capi.product.ApplicationBOProductExtension;

/**
 * Extension that will return {@link ProductBORepository} that are attached to an {@link ApplicationBO}.
 */
public class ApplicationBOProductExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO> implements
        ApplicationBOProductExtension
{

    public ApplicationBOProductExtensionImpl(String extensionID, ApplicationBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    public ProductBORepository getProductBORepository(String domainID)
    {
        ProductBORepository repository = getExtendedObject().getRepository(ProductBORepository.class, domainID);
        // Callers therefore never receive null: a lookup miss becomes an exception whose message
        // includes the requested domain ID.
        if (repository == null)
        {
            throw new MissingExtensionException("repository " + ProductBORepository.class + " not found for domain: "
                    + domainID);
        }
        return repository;
    }

    @Override
    public ProductBORepository getProductBORepository(Organization organization)
    {
        // A null organization fails here with NullPointerException before any lookup is made.
        return getProductBORepository(organization.getDomainID());
    }

}
