// Stand-in for the host platform's manager of profiles.
package com.cyrinor.beehive.core.capi.profile;

import com.cyrinor.beehive.core.capi.user.User;

public interface ProfileMgr
{
    Profile getProfile(User user);
}
