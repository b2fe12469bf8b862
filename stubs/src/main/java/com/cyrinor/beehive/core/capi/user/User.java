// Stand-in for the host platform's user: identified by its ID; a new user without ID gets a fresh one. Its profile
// comes from the profile manager.
package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;

import java.util.UUID;

public class User
{
    private final String id;

    public User()
    {
        this(UUID.randomUUID().toString());
    }

    public User(String id)
    {
        this.id = id;
    }

    public String getID()
    {
        return id;
    }

    /**
     * @return the profile the registered profile manager holds for this user, or null
     */
    public Profile getProfile()
    {
        ProfileMgr profileMgr = NamingMgr.getManager(ProfileMgr.class);
        return profileMgr == null ? null : profileMgr.getProfile(this);
    }
}
