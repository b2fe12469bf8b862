// Stand-in for the host platform's manager of sessions.
package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface SessionMgr
{
    Session getCurrentSession();

    Session getSession(String sessionID, Domain site);
}
