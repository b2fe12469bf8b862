package com.cyrinor.sellside.enterprise.capi.application;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.component.application.capi.ApplicationBO;

import java.util.Collection;
import java.util.List;

/**
 * This extension interface provides presentation relevant methods for an {@link ApplicationBO} within the application selector.
 * 
 * @param <A>
 *            The {@link ApplicationBO} type this extension applies to.
 * 
 * @see AbstractApplicationBOApplicationSelectorExtensionImpl
 */
public interface ApplicationBOApplicationSelectorExtension<A extends ApplicationBO> extends BusinessObjectExtension<A>
{
    /**
     * The extension ID.
     */
    String EXTENSION_ID = "ApplicationSelector";

    /**
     * Gets the display name of the application.
     *
     * @return the display name of the application.
     */
    String getDisplayName();

    /**
     * Returns the type.
     * 
     * @return the type
     */
    String getType();

    /**
     * Sorts a collection of {@link ApplicationBO} by their data onwer IDs (the path IDs) compared alphabetically - the order is based on the IDs only.
     * 
     * @param applications
     *     the {@link ApplicationBO} {@link Collection} to be sorted.
     * 
     * @return the sorted list of {@link ApplicationBO}
     */
    List<ApplicationBO> getSortedApplications(Collection<? extends ApplicationBO> applications);

    /**
     * Gets the most specific data owner path ID of the application (organization or channel).
     *
     * @return the most specific paths ID of the application.
     */
    String getDataOwnerPathID();

    /**
     * Gets the path IDs of the application (organization or channel).
     *
     * @return the path IDs of the application.
     */
    List<String> getDataOwnerPathIDs();

    /**
     * @return the ID of the data onwer, if the owner is a channel. If the data owner is an organization null is returned.
     */
    String getChannelID();

    /**
     * This returns the authorization object of the application.
     *
     * @return the authorization object of the application.
     */
    AuthorizationObject getAuthorizationObject();

    /**
     * Tests whether another application extends the extended object.
     * 
     * @param application
     *            the tested application.
     * 
     * @return {@code true} if the application extends the extended object.
     */
    boolean isChildApplication(ApplicationBO application);
}
