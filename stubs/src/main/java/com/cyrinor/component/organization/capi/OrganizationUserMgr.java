// Stand-in for the host platform's manager of the users (profiles) of an organization.
package com.cyrinor.component.organization.capi;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.profile.Profile;

public interface OrganizationUserMgr
{
    PageableIterator<Profile> getUsers(Organization organization) throws OrganizationException;
}
