/*
 * Pipeline node that settles who the current user is and refreshes the session's personalization
 * group when needed. For a logged-in session it sets a robots meta tag of noindex,nofollow. If
 * that session's user has no profile, the session switches to a fresh anonymous user, the old
 * user's cookie is removed and a new one is set, and the node outputs the new user with a request
 * to display the homepage. Afterwards PGIDProvider recomputes the PGID whenever one of several
 * request or session triggers is present.
 */
package com.cyrinor.sellside.storefront.base.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.pipeline.capi.annotation.Attribute;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.sellside.storefront.base.capi.pipeline.PGIDProvider;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Preprocess of StorefrontRequest, Set current user and domain, check internal objects
 * 
 */
@PipelineNode(
                name = "Check User",
                attributes = {@Attribute(name = "Group", value = "Prefix")})
public class CheckUser
{
    @PipelineNodeOutput
    private Output output;

    /**
     * user manager
     */
    @Inject
    private UserMgr userMgr;

    
    @Inject
    private PGIDProvider pgidProvider;

    @PipelineNodeInput
    public Object execute(Input input)
    {
        final Request currentRequest = input.getCurrentRequest();
        final Session currentSession = currentRequest.getSession();
        final Domain currentDomain = input.getCurrentDomain();

        // The meta tag is set for every logged-in session, including one that is reset to
        // anonymous just below.
        if (currentSession.isLoggedIn())
        {
            Map<String, String> metaTagsMap = new HashMap<>();
            metaTagsMap.put("ROBOTS", "noindex,nofollow");
            output.setMetaTagsMap(metaTagsMap);

            if (currentSession.getUser().getProfile() == null)
            {
                // create fresh user
                final User newUser = new User();

                currentSession.setUser(newUser);
                currentSession.setLoggedIn(false);

                // The cookie removed belongs to the user passed in as input, since the session
                // already holds the new user; removal comes before the new cookie is set, and both
                // use the current domain.
                final User lastUser = input.getCurrentUser();
                // get rid of current AUTH cookie
                userMgr.removeUserCookie(lastUser, currentDomain);

                // since we deleted the auth cookie
                // set the cookie for the fresh anonymous user
                userMgr.setUserCookie(newUser, currentDomain);

                output.setCurrentUser(newUser);
                output.setDisplayHomepage(true);
            }
        }

        // Recomputes when a program, partner or view type parameter is present, when the session
        // has no PGID or no cached user group keys, or when A/B test mode is Enabled but no test
        // groups are assigned yet. With A/B mode Enabled, groups stored and every other value
        // present, the call is skipped.
        if (input.getProgramUUID() != null || input.getPartnerUUID() != null || input.getViewType() != null
                        || (currentSession.getPersonalizationGroupID() == null)
                        || currentSession.getObject("T_CurrentUserUserGroupKeys") == null
                        || ("Enabled".equals((currentSession.getObject("T_ABTestMode")))
                                        && currentSession.getObject("T_CurrentAssignedABTestGroupUUIDs") == null))
        {
            pgidProvider.determinePGID(currentRequest, input.getCurrentOrganization());
        }

        return output;
    }

    public interface Input
    {
        public Request getCurrentRequest();

        public User getCurrentUser();

        public Domain getCurrentDomain();

        public Organization getCurrentOrganization();

        @Nullable
        public String getProgramUUID();

        @Nullable
        public String getPartnerUUID();

        @Nullable
        public String getViewType();
    }

    public interface Output
    {
        @Nullable
        public void setMetaTagsMap(Map<String, String> value);

        @Nullable
        public void setDisplayHomepage(boolean value);

        @Nullable
        public void setCurrentUser(User value);
    }

}
