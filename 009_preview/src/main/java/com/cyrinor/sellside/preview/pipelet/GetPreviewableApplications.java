/*
 * Builds the list of applications in the repository's domain that can be previewed. It asks
 * ApplicationMgr for the domain's applications and skips disabled ones. It resolves each remaining
 * application to its ApplicationBO through the given repository and keeps those whose BO carries
 * an ApplicationBOPreviewExtension. The collection goes under "Applications".
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Gets all previewable applications within a repository domain.
 */
public class GetPreviewableApplications extends Pipelet
{
    public static final String DN_APPLICATIONS = "Applications";
    public static final String DN_APPLICATION_BOREPOSITORY = "ApplicationBORepository";
    public static final String DN_REPOSITORY = "Repository";

    public int execute(PipelineDictionary dict)
    {
        // The result list follows the manager's iteration order and stays empty when nothing
        // qualifies; it is still published.
        Collection<Application> previewableApplications = new ArrayList<>();
        Repository repository = (Repository) dict.getRequired(DN_REPOSITORY);
        ApplicationBORepository applicationBORepository = (ApplicationBORepository) dict.getRequired(DN_APPLICATION_BOREPOSITORY);
        // The manager is fetched from NamingMgr on every execution rather than from the
        // dictionary.
        ApplicationMgr applicationMgr = (ApplicationMgr) NamingMgr.getManager(ApplicationMgr.class);

        for (Application aApplication : applicationMgr.getApplications(repository.getRepositoryDomain()))
        {
            // Disabled applications are dropped before the BO lookup.
            if (!aApplication.isEnabled())
            {
                continue;
            }
            ApplicationBO applicationBO = applicationBORepository.getApplicationBOByID(aApplication.getUUID());
            // Applications with no matching BO in this repository are skipped silently.
            if (applicationBO != null)
            {
                ApplicationBOPreviewExtension previewExtension =
                                (ApplicationBOPreviewExtension) applicationBO.getExtension(ApplicationBOPreviewExtension.class);
                // Only the presence of the preview extension matters; the extension object itself
                // is not used further.
                if (previewExtension != null)
                {
                    previewableApplications.add(aApplication);
                }
            }
        }

        dict.put(DN_APPLICATIONS, previewableApplications);
        return PIPELET_NEXT;
    }
}
