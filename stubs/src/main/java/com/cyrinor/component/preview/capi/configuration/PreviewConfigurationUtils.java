// Stand-in for the host platform's preview configuration helper: the user's preferred preview application (from
// the host's profile data) and the preview configuration model of an app (from the host's configuration). The
// host installs the instance; a test sets its own.
package com.cyrinor.component.preview.capi.configuration;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.user.User;

public abstract class PreviewConfigurationUtils
{
    /**
     * The instance in use (none until the host or a test sets one).
     */
    public static PreviewConfigurationUtils INSTANCE;

    /**
     * @return the application the user prefers to preview the repository (channel) in, or null
     */
    public abstract Application getPreferredPreviewApplication(User user, Domain repositoryDomain, String repositoryID);

    /**
     * @return the preview configuration model of the app
     */
    public abstract PreviewConfigurationModel getPreviewConfigurationModelBy(App app);
}
