/*
 * Removes preview preferences for one application from every user of an organization. A preference
 * is a data sheet attribute whose name starts with "PreferredPreviewApplication_" and whose value
 * equals the given application's UUID. The users are fetched once through the organization user
 * manager, and each profile's attribute names are checked one by one. A user may therefore lose
 * several such preferences, one per name suffix, while preferences pointing at other applications
 * stay.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationException;
import com.cyrinor.component.organization.capi.OrganizationUserMgr;

import java.util.Iterator;

/**
 * Cleanup preferred preview application settings of all users of the organization
 * that refer to the given application.
 */
public class CleanupPreferredPreviewApplicationSettings extends Pipelet
{
    public static final String DN_APPLICATION = "Application";
    public static final String DN_ORGANIZATION = "Organization";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Organization organization = (Organization)dict.getRequired(DN_ORGANIZATION);
        Application application = (Application)dict.getRequired(DN_APPLICATION);

        OrganizationUserMgr organizationUserMgr = NamingMgr.getManager(OrganizationUserMgr.class);
        PageableIterator<?> users;

        try
        {
            users = organizationUserMgr.getUsers(organization);
        }
        catch (OrganizationException ex)
        {
            // A failure of the user manager becomes a pipelet failure carrying only the original
            // message.
            throw new PipeletExecutionException(ex.getMessage());
        }

        while(users.hasNext())
        {
            // The iterator is untyped, so each element is cast to Profile.
            Profile profile = (Profile)users.next();
            Iterator<String> names = profile.getDataSheet().createAttributeNamesIterator();
            while(names.hasNext())
            {
                String name = names.next();
                // Both the prefix and the exact UUID must match; an attribute with the prefix that
                // holds another application's UUID is kept.
                if(name.startsWith("PreferredPreviewApplication_") &&
                   profile.getDataSheet().getAttribute(name).equals(application.getUUID()))
                {
                    profile.getDataSheet().removeAttribute(name);
                }
            }
        }
        return PIPELET_NEXT;
    }
}
