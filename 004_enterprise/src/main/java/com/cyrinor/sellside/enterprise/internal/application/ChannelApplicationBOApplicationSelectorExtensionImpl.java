/*
 * Adapts a channel repository to the application selector by exposing its display name, the type
 * "channel", its repository UUID, its repository domain as the authorization object, and a dotted
 * path ID and path list. The path is the owning organization's path with the channel ID appended.
 * The static path helpers look up the owning organization through the organization structure
 * manager on each call, and the instance methods pass them the data owner.
 */
package com.cyrinor.sellside.enterprise.internal.application;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.internal.ApplicationBOImpl;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.sellside.enterprise.capi.application.AbstractApplicationBOApplicationSelectorExtensionImpl;

import java.util.ArrayList;
import java.util.List;

public class ChannelApplicationBOApplicationSelectorExtensionImpl extends AbstractApplicationBOApplicationSelectorExtensionImpl<Repository, ApplicationBOImpl>
{

    public ChannelApplicationBOApplicationSelectorExtensionImpl(String extensionID, ApplicationBOImpl extendedObject, Repository dataOwner)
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
        return "channel";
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
     * Builds the owning organization's path ID, a ".", then the channel ID; for example,
     * organization path "a.b" and channel ID "c" give "a.b.c".
     */
    public static String getDataOwnerPathID(Repository channel)
    {
        Organization org = getOrganization(channel);

        return OrganizationApplicationBOApplicationSelectorExtensionImpl.getDataOwnerPathID(org) + "." + channel.getId();
    }

    /**
     * Gives the same path as a list: the organization's segments in order, with the channel ID
     * added as the last element.
     */
    public static List<String> getDataOwnerPathIDs(Repository channel)
    {
        List<String> path = new ArrayList<>();

        Organization org = getOrganization(channel);

        List<String> parentPath = OrganizationApplicationBOApplicationSelectorExtensionImpl.getDataOwnerPathIDs(org);

        path.addAll(parentPath);
        path.add(channel.getId());

        return path;
    }

    private static Organization getOrganization(Repository channel)
    {
        // get the organization owning the channel
        return ((OrganizationStructureMgr) NamingMgr.getManager(OrganizationStructureMgr.class)).getOrganizationByOrganizationDomain(channel.getOwningDomain());
    }

    @Override
    public boolean isChildApplication(ApplicationBO parent)
    {
        OrganizationApplicationBOApplicationSelectorExtensionImpl p = (OrganizationApplicationBOApplicationSelectorExtensionImpl) parent.getExtension(OrganizationApplicationBOApplicationSelectorExtensionImpl.class);
        // A parent without an organization extension is never treated as the parent of a channel.
        if (p == null)
        {
            return false;
        }

        // True only when the parent organization's path, extended by this channel's ID, equals
        // this channel's path, that is, when the parent's path matches the owning organization's
        // path.
        return getDataOwnerPathID().equals(p.getDataOwnerPathID() + "." + getDataOwner().getId());
    }

    @Override
    public String getChannelID()
    {
        // The channel ID here is the repository UUID, not the getId value used in the path IDs.
        return getDataOwner().getUUID();
    }

    @Override
    public AuthorizationObject getAuthorizationObject()
    {
        return (AuthorizationObject) getDataOwner().getRepositoryDomain();
    }

}
