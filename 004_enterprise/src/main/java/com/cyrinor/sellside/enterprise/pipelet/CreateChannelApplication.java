/*
 * Creates an enabled application for a repository taken from the pipeline dictionary and stores it
 * under "Application". The app type is looked up from the current app context by a key built from
 * the repository's type code. The repository's display name is then copied for every locale the
 * LocaleMgr returns, and the repository domain is linked as the application's default repository.
 */
package com.cyrinor.sellside.enterprise.pipelet;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.mvc.capi.catalog.Repository;

public class CreateChannelApplication extends Pipelet {
    public static final String DN_REPOSITORY = "Repository";
    public static final String DN_APPLICATION = "Application";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        Repository repository = (Repository) dict.getRequired(DN_REPOSITORY);
        AppContext ctx = AppContextUtil.getCurrentAppContext();
        // The key is the fixed prefix followed by the repository's type code, so each type code
        // needs its own named app object.
        String key = "ChannelBackofficeApplicationType_" + repository.getTypeCode();
        App app = (App)ctx.getApp().getNamedObject(key);
        // An unknown type code aborts the pipelet with an exception instead of creating an
        // application without a type.
        if (app == null) {
            throw new PipeletExecutionException("Unknown app with id '" + key + "'!");
        }

        ApplicationMgr mgr = NamingMgr.getManager(ApplicationMgr.class);

        // The repository id passed here is the value DetermineChannelApplication later uses with
        // getApplicationByUrlID on the same owning site.
        Application application = mgr.createApplication(repository.getOwningDomain(),
                        repository.getOwningDomain().getSite(), app, repository.getId());

        application.setEnabled(true);

        LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
        for (LocaleInformation locale : localeMgr.getLocales()) {
            application.setDisplayName(repository.getDisplayName(locale), locale);
        }
        application.addDomainRelation("DefaultRepository", repository.getRepositoryDomain());
        dict.put(DN_APPLICATION, application);
        return PIPELET_NEXT;
    }
}
