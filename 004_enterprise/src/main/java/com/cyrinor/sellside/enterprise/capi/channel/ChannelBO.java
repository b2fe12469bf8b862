package com.cyrinor.sellside.enterprise.capi.channel;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;

import java.util.Collection;

/**
 * The interface defining a business object for channel.
 * 
 * @see ChannelBO
 */
public interface ChannelBO extends BusinessObject
{

    /**
     * Delete the channel.
     */
    void delete();

    /**
     * Gets the name of the channel.
     * @return name of the channel
     *
     * @pre Storefront logged in
     */
    String getName();

    /**
     * Gets the description of the channel.
     * @return description of the channel
     *
     * @pre Storefront logged in
     */
    String getDescription();

    /**
     * Gets the ChannelBORepository associated with the channel
     * @return repository of the channel
     *
     * @pre Storefront logged in
     */
    ChannelBORepository getRepository();

    /**
     * Gets the repository BO owned by the channel
     * @return the repository business object owned by the channel
     *
     * @pre Storefront logged in
     */
    RepositoryBO getOwnedRepositoryBO();

    /**
     * Gets the repository BO owned by the channel
     * @return repository of the channel
     *
     * @pre Storefront logged in
     */
    @Deprecated
    RepositoryBO getOwnedRepository();

    /**
     * Gets the organization BO state of the channel
     * @return organization BO of the channel
     *
     * @pre Storefront logged in
     */
    OrganizationBO getOrganizationBO();

    /**
     * Gets the display name of the channel.
     *
     * @return display name of the channel.
     */
    String getDisplayName();

    /**
     * Get the business object repository for ApplicationBO extensions.
     *
     * @return The repository. Not null.
     */
    ApplicationBORepository getApplicationBORepository();

    /**
     * Gets the service configuration bo state of the channel
     * @return service configuration bo of the channel
     *
     * @pre Storefront logged in
     */
    ServiceConfigurationBORepository getServiceConfigurationBORepository();

    /**
     * Get the business back office application.
     *
     * @return The ApplicationBO of backoffice application. Can be null.
     */
    ApplicationBO getBackOfficeApplication();

    /**
     * @return Returns the type code of the channel
     *
     * use ChannelConstants.CHANNEL_TYPE_ constants.
     */
    @Deprecated
    int getChannelTypeCode();

    /**
     * Get the applications of the channel.
     *
     * @return The applications of the channel, Not null.
     */
    Collection<ApplicationBO> getApplications();
}
