// Stand-in for the host platform's manager of users.
package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface UserMgr
{
    User getUserByLogin(String login, Domain domain);

    User resolveUserFromID(String id);

    void setUserCookie(User user, Domain domain);

    void removeUserCookie(User user, Domain domain);
}
