package com.cyrinor.sellside.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.image.capi.ImageBORepository;
import com.cyrinor.component.image.capi.ImageContainerBORepository;
import com.cyrinor.component.image.capi.ImageSetDefinitionBORepository;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBORepository;
import com.cyrinor.component.organization.capi.Organization;

/**
 * An extension of the {@link ApplicationBO} to get the image related repositories.
 */
public interface ApplicationBOImageExtension extends BusinessObjectExtension<ApplicationBO>
{
    /**
     * ID of the extension
     */
    String EXTENSION_ID = "Image";

    /**
     * Image repository for the given organization.
     * 
     * @param organization
     * @return
     */
    ImageBORepository getImageBORepository(Organization organization);

    /**
     * Image type repository for the given organization.
     * 
     * @param organization
     * @return
     */
    ImageTypeBORepository getImageTypeBORepository(Organization organization);

    /**
     * Image view repository for this organization.
     * 
     * @param organization
     * @return
     */
    ImageViewBORepository getImageViewBORepository(Organization organization);

    /**
     * Image set definition repository for the given organization.
     * 
     * @param organization
     * @return
     */
    ImageSetDefinitionBORepository getImageSetDefinitionBORepository(Organization organization);

    /**
     * Image container repository for the given organization.
     * 
     * @param organization
     * @return
     */
    ImageContainerBORepository getImageContainerBORepository(Organization organization);

    /**
     * Image repository for the given organization.
     * 
     * @param organizationID
     * @return
     */
    ImageBORepository getImageBORepository(String organizationID);

    /**
     * Image type repository for the given organization.
     * 
     * @param organizationID
     * @return
     */
    ImageTypeBORepository getImageTypeBORepository(String organizationID);

    /**
     * Image view repository for this organization.
     * 
     * @param organizationID
     * @return
     */
    ImageViewBORepository getImageViewBORepository(String organizationID);

    /**
     * Image set definition repository for the given organization.
     * 
     * @param organizationID
     * @return
     */
    ImageSetDefinitionBORepository getImageSetDefinitionBORepository(String organizationID);

    /**
     * Image container repository for the given organization.
     * 
     * @param organizationID
     * @return
     */
    ImageContainerBORepository getImageContainerBORepository(String organizationID);
}
