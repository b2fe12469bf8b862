/*
 * Describes an application that belongs directly to an organization, so that it can be selected.
 * The organization is the data owner: it supplies the display name, its ID forms the one-element
 * path, and it serves as the authorization object. The type is always "organization". Such an
 * application is never a child of another and has no channel ID.
 */
package com.cyrinor.sellside.enterprise.internal.application;

import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.internal.ApplicationBOImpl;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.sellside.enterprise.capi.application.AbstractApplicationBOApplicationSelectorExtensionImpl;

import java.util.Collections;
import java.util.List;

public class OrganizationApplicationBOApplicationSelectorExtensionImpl extends AbstractApplicationBOApplicationSelectorExtensionImpl<Organization, ApplicationBOImpl>
{

    public OrganizationApplicationBOApplicationSelectorExtensionImpl(String extensionID, ApplicationBOImpl extendedObject, Organization dataOwner)
    {
        super(extensionID, extendedObject, dataOwner);
    }

    @Override
    public String getDisplayName()
    {
        return getDataOwner().getDisplayName();
    }

    @Override
    public String getType()
    {
        return "organization";
    }

    @Override
    public String getDataOwnerPathID()
    {
        return getDataOwnerPathID(getDataOwner());
    }

    @Override
    public List<String> getDataOwnerPathIDs()
    {
        return getDataOwnerPathIDs(getDataOwner());
    }

    /**
     * Static, so an organization's path ID can be computed without an extension instance; the path
     * ID is simply the organization's ID.
     */
    public static String getDataOwnerPathID(Organization organization)
    {
        return organization.getID();
    }

    public static List<String> getDataOwnerPathIDs(Organization organization)
    {
        // An immutable one-element list, because an organization-level path has no deeper levels.
        return Collections.singletonList(getDataOwnerPathID(organization));
    }

    @Override
    public boolean isChildApplication(ApplicationBO parent)
    {
        // root is never a subentity within this hierarchy.
        return false;
    }

    @Override
    public String getChannelID()
    {
        // an organization level application has no channel.
        return null;
    }

    @Override
    public AuthorizationObject getAuthorizationObject()
    {
        // Requires the organization to implement AuthorizationObject; otherwise the cast throws
        // ClassCastException.
        return (AuthorizationObject) getDataOwner();
    }

}
