package com.cyrinor.sellside.enterprise.capi.image;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.image.capi.ImageBORepository;
import com.cyrinor.component.image.capi.ImageContainerBORepository;
import com.cyrinor.component.image.capi.ImageSetDefinitionBORepository;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBORepository;
import com.cyrinor.component.organization.capi.Organization;

/**
 * The interface defining the functionality to provide the
 * image extension for an ApplicationBO.
 */
public interface ApplicationBOImageExtension extends BusinessObjectExtension<ApplicationBO>
{
    /**
     * The ID of this extension.
     */
    String EXTENSION_ID = "Image";

    /**
     * Gets the ImageBORepository for the given organization.
     * @param organization the organization to get the image repository for
     * @return the ImageBORepository for the view
     */
    public ImageBORepository getImageBORepository(Organization organization);

    /**
     * Gets the ImageTypeBORepository for the given organization.
     * @param organization the organization to get the image type repository for
     * @return the ImageTypeBORepository for the view
     */
    public ImageTypeBORepository getImageTypeBORepository(Organization organization);

    /**
     * Gets the ImageViewBORepository for the given organization.
     * @param organization the organization to get the image view repository for
     * @return the ImageViewBORepository for the view
     */
    public ImageViewBORepository getImageViewBORepository(Organization organization);

    /**
     * Gets the ImageSetDefinitionBORepository for the given organization.
     * @param organization the organization to get the image set definition repository for
     * @return the ImageSetDefinitionBORepository for the view
     */
    public ImageSetDefinitionBORepository getImageSetDefinitionBORepository(Organization organization);

    /**
     * Gets the ImageContainerBORepository for the given organization.
     * @param organization the organization to get the image container repository for
     * @return the ImageContainerBORepository for the view
     */
    public ImageContainerBORepository getImageContainerBORepository(Organization organization);

    /**
     * Gets the ImageBORepository for the given organization id.
     * @param organizationID the ID of the organization to get the image BO repository for
     * @return instance of the image BO repository
     */
    public ImageBORepository getImageBORepository(final String organizationID);

    /**
     * Gets the ImageTypeBORepository for the given organization id.
     * @param organizationID id of the organization to get the image type  repository for
     * @return the ImageTypeBORepository for the view
     */
    public ImageTypeBORepository getImageTypeBORepository(final String organizationID);

    /**
     * Gets the ImageViewBORepository for the given organization id.
     * @param organizationID the id of the organization to get the image view repository for
     * @return the ImageViewBORepository for the view
     */
    public ImageViewBORepository getImageViewBORepository(final String organizationID);

    /**
     * Gets the ImageSetDefinitionBORepository for the given organization id.
     * @param organizationID the id of the organization to get the image set definition repository for
     * @return the ImageSetDefinitionBORepository for the view
     */
    public ImageSetDefinitionBORepository getImageSetDefinitionBORepository(final String organizationID);

    /**
     * Gets the ImageContainerBORepository for the given organization id.
     * @param organizationID the id of the organization to get the image container repository for
     * @return the ImageContainerBORepository for the view
     */
    public ImageContainerBORepository getImageContainerBORepository(final String organizationID);
}
