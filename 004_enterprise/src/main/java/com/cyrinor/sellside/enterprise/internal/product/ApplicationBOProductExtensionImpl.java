/*
 * Gives an application business object access to its product repositories, keyed either by a
 * repository ID or by an organization whose domain ID serves as that key. Both lookups go through
 * the string overload, which never returns null: a repository that cannot be found is reported by
 * throwing instead.
 */
package com.cyrinor.sellside.enterprise.internal.product;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.sellside.enterprise.capi.product.ApplicationBOProductExtension;

/**
 * Extension for ApplicationBO providing product specific functions on {@link ApplicationBO}.
 */
public class ApplicationBOProductExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO>
                implements ApplicationBOProductExtension
{
    public ApplicationBOProductExtensionImpl(String extensionID, ApplicationBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    /**
     * @see com.cyrinor.sellside.enterprise.capi.product.ApplicationBOProductExtension#getProductBORepository(java.lang.String)
     */
    @Override
    public ProductBORepository getProductBORepository(String repositoryId)
    {
        ProductBORepository repository = getExtendedObject().getRepository(ProductBORepository.class, repositoryId);

        // A missing repository becomes a MissingExtensionException naming the repository class and
        // the requested ID, so callers never receive null.
        if (repository == null)
        {
            throw new MissingExtensionException("repository " + ProductBORepository.class + " not found for domain: "
                            + repositoryId);
        }

        return repository;
    }

    /**
     * @see com.cyrinor.sellside.enterprise.capi.product.ApplicationBOProductExtension#getProductBORepository(com.cyrinor.component.organization.capi.Organization)
     */
    @Override
    public ProductBORepository getProductBORepository(Organization organization)
    {
        // The organization's domain ID is used as the repository ID; a null organization throws
        // NullPointerException here.
        return getProductBORepository(organization.getDomainID());
    }


}
