// Stand-in for the host platform's manager of requests.
package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.core.capi.domain.Application;

public interface RequestMgr
{
    Request getCurrentRequest();

    /**
     * Creates a request that is not backed by an HTTP request and makes it the current one.
     */
    Request createTemporaryRequest(Application application, String sessionID);

    void removeCurrentRequest();
}
