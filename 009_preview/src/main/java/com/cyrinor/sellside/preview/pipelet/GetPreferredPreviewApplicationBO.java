/*
 * Looks up the user's preferred preview application for a repository and publishes it as an
 * ApplicationBO under "ApplicationBO". The lookup uses the repository's domain and ID. If no
 * application is preferred, it logs this at debug level and returns PIPELET_ERROR.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationUtils;

/**
 * Gets the preferred preview application for a specific user in a repository domain.
 */
public class GetPreferredPreviewApplicationBO extends Pipelet
{
    public static final String DN_USER = "User";
    public static final String DN_REPOSITORY = "Repository";
    public static final String DN_APPLICATION_BOREPOSITORY = "ApplicationBORepository";

    public static final String DN_APPLICATION_BO = "ApplicationBO";

    public int execute(PipelineDictionary dict)
    {
        ApplicationBORepository applicationBORepository = (ApplicationBORepository) dict.getRequired(DN_APPLICATION_BOREPOSITORY);
        Repository repository = (Repository) dict.getRequired(DN_REPOSITORY);
        User user = (User) dict.getRequired(DN_USER);

        // Delegates the preference lookup to the shared PreviewConfigurationUtils instance,
        // passing the repository's domain and its ID.
        Application appl = PreviewConfigurationUtils.INSTANCE.getPreferredPreviewApplication(user, repository.getRepositoryDomain(),
                        repository.getId());
        if (appl != null)
        {
            // The Application is converted into its business object by UUID through the given
            // repository, and the result is stored without a null check.
            dict.put(DN_APPLICATION_BO, applicationBORepository.getApplicationBOByID(appl.getUUID()));
            return PIPELET_NEXT;
        }
        else
        {
            // Only the repository's display name is logged; the error branch leaves
            // "ApplicationBO" unset.
            Logger.debug(this, "No application found for preview in channel '{}'", new Object[] { repository.getDisplayName() });
            return PIPELET_ERROR;
        }
    }
}
