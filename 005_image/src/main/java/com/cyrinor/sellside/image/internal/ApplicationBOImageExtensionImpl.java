/*
 * Gives access to the per-organization image repositories of one application. Each of the five
 * getters that take an organization ID passes its repository class to the private getRepository
 * helper, which asks the extended application and turns a null answer into a
 * MissingExtensionException. The Organization overloads only read the organization's domain ID and
 * delegate to the string variants, so both paths share one lookup and one failure behavior.
 */
package com.cyrinor.sellside.image.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.image.capi.ImageBORepository;
import com.cyrinor.component.image.capi.ImageContainerBORepository;
import com.cyrinor.component.image.capi.ImageSetDefinitionBORepository;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBORepository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.sellside.image.capi.ApplicationBOImageExtension;

/**
 * implementation
 */
public class ApplicationBOImageExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO> implements
                ApplicationBOImageExtension
{

    /**
     * Looks up the repository of the given type at the application.
     * 
     * @param <R>
     * @param repositoryType
     * @param organizationID
     * @return the repository
     * @throws MissingExtensionException if no such repository exists
     */
    private <R extends BusinessObjectRepository> R getRepository(Class<R> repositoryType, String organizationID)
    {
        // The extended object is the ApplicationBO given to the constructor, and the lookup is
        // keyed by both the repository type and the organization ID.
        R retvalue = getExtendedObject().getRepository(repositoryType, organizationID);
        // Callers never receive null from here: a missing repository fails at once, and the
        // message carries the fully qualified class name of the requested type.
        if (retvalue == null)
        {
            throw new MissingExtensionException("repository " + repositoryType.getName() + " not found");
        }
        return retvalue;
    }

    /**
     * constructor
     * 
     * @param extensionID
     * @param extendableObject
     */
    public ApplicationBOImageExtensionImpl(String extensionID, ApplicationBO extendableObject)
    {
        // The ID and application go to the superclass, and getRepository later reads that
        // application through getExtendedObject().
        super(extensionID, extendableObject);
    }

    @Override
    public ImageBORepository getImageBORepository(String orgnizationID)
    {
        // Throws MissingExtensionException instead of returning null when the application has no
        // such repository for this ID.
        return getRepository(ImageBORepository.class, orgnizationID);
    }

    @Override
    public ImageTypeBORepository getImageTypeBORepository(String orgnizationID)
    {
        return getRepository(ImageTypeBORepository.class, orgnizationID);
    }

    @Override
    public ImageViewBORepository getImageViewBORepository(String orgnizationID) {
        return getRepository(ImageViewBORepository.class, orgnizationID);
    }

    @Override
    public ImageContainerBORepository getImageContainerBORepository(String orgnizationID) {
        return getRepository(ImageContainerBORepository.class, orgnizationID);
    }

    @Override
    public ImageSetDefinitionBORepository getImageSetDefinitionBORepository(String orgnizationID) {
        return getRepository(ImageSetDefinitionBORepository.class, orgnizationID);
    }
    
    @Override
    public ImageTypeBORepository getImageTypeBORepository(Organization organization)
    {
        // The organization is reduced to its domain ID, so the lookup matches the string overload;
        // a null organization fails here with a NullPointerException before any lookup.
        return getImageTypeBORepository(organization.getDomainID());
    }

    @Override
    public ImageBORepository getImageBORepository(Organization organization)
    {
        return getImageBORepository(organization.getDomainID());
    }

    @Override
    public ImageViewBORepository getImageViewBORepository(Organization organization)
    {
        return getImageViewBORepository(organization.getDomainID());
    }

    @Override
    public ImageContainerBORepository getImageContainerBORepository(Organization organization)
    {
        return getImageContainerBORepository(organization.getDomainID());
    }

    @Override
    public ImageSetDefinitionBORepository getImageSetDefinitionBORepository(Organization organization)
    {
        return getImageSetDefinitionBORepository(organization.getDomainID());
    }

}
