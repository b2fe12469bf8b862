/*
 * Finds the application that belongs to a repository by asking the ApplicationMgr for the
 * application on the repository's owning site whose URL id equals the repository id. The result is
 * placed under "Application".
 */
package com.cyrinor.sellside.enterprise.pipelet;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.mvc.capi.catalog.Repository;

/**
 * <p>
 * Determine the application for this repository
 * </p>
 */
public class DetermineChannelApplication extends Pipelet {
    public static final String DN_REPOSITORY = "Repository";
    public static final String DN_APPLICATION = "Application";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        Repository repository = (Repository) dict.getRequired(DN_REPOSITORY);
        
        Domain owningSite = repository.getOwningDomain().getSite();
        ApplicationMgr applicationMgr = NamingMgr.getManager(ApplicationMgr.class);
        // The result goes into the dictionary without a null check, so callers receive whatever
        // the lookup returns and the pipelet still exits through the next connector.
        Application application = applicationMgr.getApplicationByUrlID(owningSite, repository.getId());
        dict.put(DN_APPLICATION, application);
        return PIPELET_NEXT;
    }
}
