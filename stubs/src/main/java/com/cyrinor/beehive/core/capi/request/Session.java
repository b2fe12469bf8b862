// Stand-in for the host platform's user session: the objects kept across requests and the user logged in.
package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.core.capi.user.User;

public interface Session
{
    String getSessionID();

    Object getObject(String key);

    void putObject(String key, Object value);

    void removeObject(String key);

    Object getTransientObject(String key);

    void putTransientObject(String key, Object value);

    User getUser();

    void setUser(User user);

    boolean isLoggedIn();

    void setLoggedIn(boolean loggedIn);

    String getPersonalizationGroupID();

    void setPersonalizationGroupID(String personalizationGroupID);

    /**
     * Marks the session's stored dictionary as changed, so that the host writes it back.
     */
    void setDictChanged(boolean changed);
}
