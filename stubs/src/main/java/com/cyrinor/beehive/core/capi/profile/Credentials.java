// Stand-in for the host platform's login credentials of a profile.
package com.cyrinor.beehive.core.capi.profile;

import java.util.Date;

public interface Credentials
{
    Date getLastLoggedIn();

    void setLastLoggedIn(Date date);
}
