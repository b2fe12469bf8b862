/*
 * Hands out the image-related repositories of an ApplicationBO, looking each one up on the
 * extended application object by repository class and ID. A repository that cannot be found raises
 * MissingExtensionException instead of returning null. The Organization overloads use the
 * organization's domain ID as the repository ID, so every getter resolves through the same
 * ID-based lookup.
 */
package com.cyrinor.sellside.enterprise.internal.image;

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
import com.cyrinor.sellside.enterprise.capi.image.ApplicationBOImageExtension;

public class ApplicationBOImageExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO> implements	ApplicationBOImageExtension
{
    /**
     * Asks the extended ApplicationBO for a repository of the requested type and ID, and turns a
     * null result into MissingExtensionException naming that class, so the public getters never
     * return null.
     */
    private <R extends BusinessObjectRepository> R getRepository(Class<R> repositoryType, String id)
    {
        R retvalue = getExtendedObject().getRepository(repositoryType, id);

        if (retvalue == null)
        {
            throw new MissingExtensionException("repository " + repositoryType.getName() + " not found");
        }
        return retvalue;
    }
    
	/**
	 * Passes the extension ID and the extended ApplicationBO to the base class, which
	 * getRepository later reads back through getExtendedObject.
	 */
	public ApplicationBOImageExtensionImpl(String extensionID, ApplicationBO extendedObject) {
		super(extensionID, extendedObject);
	}

	/**
	 * Each String overload only fixes the repository class, so adding an image repository type
	 * needs one more such delegate.
	 */
	@Override
	public ImageBORepository getImageBORepository(String id) {
		return getRepository(ImageBORepository.class, id);
	}

	@Override
	public ImageTypeBORepository getImageTypeBORepository(String id) {
		return getRepository(ImageTypeBORepository.class, id);
	}

	@Override
	public ImageViewBORepository getImageViewBORepository(String id) {
		return getRepository(ImageViewBORepository.class, id);
	}
	
	@Override
	public ImageContainerBORepository getImageContainerBORepository(String id) {
		return getRepository(ImageContainerBORepository.class, id);
	}
	
	@Override
	public ImageSetDefinitionBORepository getImageSetDefinitionBORepository(String id) {
		return getRepository(ImageSetDefinitionBORepository.class, id);
	}

	/**
	 * The Organization overloads use organization.getDomainID() as the repository ID, so a null
	 * organization fails with a NullPointerException before any lookup is made.
	 */
	@Override
	public ImageTypeBORepository getImageTypeBORepository(Organization organization) {
		return getImageTypeBORepository(organization.getDomainID());
	}
	
	@Override
	public ImageBORepository getImageBORepository(Organization organization) {
		return getImageBORepository(organization.getDomainID());
	}
	
	@Override
	public ImageViewBORepository getImageViewBORepository(Organization organization) {
		return getImageViewBORepository(organization.getDomainID());
	}
	
	@Override
	public ImageContainerBORepository getImageContainerBORepository(Organization organization) {
		return getImageContainerBORepository(organization.getDomainID());
	}
	
	@Override
	public ImageSetDefinitionBORepository getImageSetDefinitionBORepository(Organization organization) {
		return getImageSetDefinitionBORepository(organization.getDomainID());
	}

}
