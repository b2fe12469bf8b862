// Stand-in for the host platform's application: its type, site, related domains and the engines it runs.
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;

public interface Application extends ExtensibleObject
{
    String getId();

    String getUrlIdentifier();

    /**
     * @return whether the application is the default application of its site
     */
    boolean isDefault();

    App getApp();

    ApplicationType getApplicationType();

    Domain getSite();

    Domain getRelatedDomain(String relationName);

    void addDomainRelation(String relationName, Domain domain);

    void setDisplayName(String displayName, LocaleInformation locale);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    PipelineExecutor getPipelineExecutor();

    QueryExecutor getQueryExecutor();

    /**
     * Makes this application the current one until the returned context is closed.
     */
    ApplicationContext forceApplicationContext();

    /**
     * Opens an app context of this application for the given locale; the caller releases it.
     */
    AppContext createAppContext(String localeID);
}
