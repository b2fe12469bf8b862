// Stand-in for the host platform's manager of applications.
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.app.capi.App;

import java.util.Collection;

public interface ApplicationMgr
{
    /**
     * Creates an application of the app's type in the domain, under the site, with the URL identifier.
     */
    Application createApplication(Domain domain, Domain site, App app, String urlIdentifier);

    Application getApplicationByUUID(String uuid);

    Application getApplicationByUrlID(Domain site, String urlIdentifier);

    Collection<Application> getApplications(Domain site);
}
