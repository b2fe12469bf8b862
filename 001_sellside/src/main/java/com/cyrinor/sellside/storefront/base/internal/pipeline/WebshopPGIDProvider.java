/*
 * Computes a personalization group ID for the current request, stores it on the session and
 * returns it. Along the way it collects the user's groups from registration state, affiliate
 * program or partner, and A/B test groups, and adds their ancestors through
 * getAllParentUserGroups. It writes the direct-group key set, a by-type map of all groups and A/B
 * promotion exclusion keys into the session. It then passes a list of parts to the personalization
 * group provider: a flag string, the branding UUID and sorted group UUIDs. For a user with a
 * profile it also changes stored group membership.
 */
package com.cyrinor.sellside.storefront.base.internal.pipeline;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.core.capi.user.PersonalizationGroupProvider;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupInformation;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserGroupReference;
import com.cyrinor.beehive.core.capi.user.UserGroupType;
import com.cyrinor.beehive.orm.capi.transaction.TransactionContext;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerBORepository;
import com.cyrinor.component.foundation.capi.branding.BrandingInstallation;
import com.cyrinor.component.foundation.capi.branding.BrandingMgr;
import com.cyrinor.component.marketing.capi.abtest.ABTestGroup;
import com.cyrinor.component.marketing.capi.abtest.ABTestMgr;
import com.cyrinor.component.marketing.capi.affiliate.AffiliateMgr;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartner;
import com.cyrinor.component.marketing.capi.affiliate.AffiliateProgram;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.component.user.capi.UserBORepository;
import com.cyrinor.sellside.storefront.base.capi.pipeline.PGIDProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

public class WebshopPGIDProvider implements PGIDProvider
{
    @Inject
    private BrandingMgr                 brandingMgr;

    @Inject
    private UserGroupMgr                userGroupMgr;

    @Inject
    private StateChangeSafetyMgr        stateChangeSafetyMgr;

    @Inject
    private AffiliateMgr                affiliateMgr;

    @Inject
    private ORMMgr                      ormMgr;

    @Inject
    private CurrentApplicationBOProvider applicationBOProvider;

    @Inject
    private PersonalizationGroupProvider personalizationGroupProvider;

    @Inject
    private ABTestMgr                   abTestMgr;

    @Override
    public String determinePGID(final Request request, Organization organization)
    {
        Session currentSession = request.getSession();

        // A missing session value gives false, because only the exact string "Enabled" switches
        // the flag on.
        boolean abTestEnabled = "Enabled".equals(currentSession.getObject("T_ABTestMode"));

        final Domain organizationDomain = organization.getOrganizationDomain();

        // The installation may be null, in which case no branding UUID is added to the PGID parts
        // further down.
        BrandingInstallation brandingInstallation = brandingMgr.getBrandingInstallation(organizationDomain, request.getExecutionApplication(), request.getLocale()
                .getLocaleID());

        // Create list of all direct and indirect user groups
        final List<UserGroup> userGroups = new ArrayList<UserGroup>();
        // Unlike userGroups, which also collects ancestors and feeds the by-type map and the PGID,
        // this list holds only directly assigned groups and feeds the session key set.
        final List<UserGroup> allDirectUserGroups = new ArrayList<UserGroup>();

        // Add special user groups
        if (currentSession.getUser().getProfile() != null)
        { // Not anonymous
            // For a user with a profile, membership is synchronised first: the user is added to
            // the registered group and removed from the unregistered group, when each exists in
            // the organization domain. This runs inside a safe-changes block and a transaction
            // context.
            stateChangeSafetyMgr.startSafeChangesBlock();

            // Try-with-resources closes the transaction context before the safe-changes block is
            // ended on the line after the try.
            try (TransactionContext context = ormMgr.getORMEngine().getTransactionManager().getTransactionContext())
            {
                UserGroup ugRegUsers = userGroupMgr.getUserGroup("IG_RegisteredUsers", organizationDomain);

                if (ugRegUsers != null)
                {
                    userGroupMgr.addUserToUserGroup(currentSession.getUser(), ugRegUsers);
                }

                UserGroup ugUnregUsers = userGroupMgr.getUserGroup("IG_UnregisteredUsers", organizationDomain);

                if (ugUnregUsers != null)
                {
                    userGroupMgr.removeUserFromUserGroup(currentSession.getUser(), ugUnregUsers);
                }
            }
            stateChangeSafetyMgr.endSafeChangesBlock();

            // In this branch userGroups is filled only from this iterator with argument 2;
            // getAllParentUserGroups is not called for profile users.
            Iterator<UserGroup> ugs = userGroupMgr.createUserGroupsIterator(currentSession.getUser(), 2);

            while (ugs.hasNext())
            {
                userGroups.add(ugs.next());
            }

            // The iterator variable is reused with argument 0 to fill the direct-group list.
            ugs = userGroupMgr.createUserGroupsIterator(currentSession.getUser(), 0);

            while (ugs.hasNext())
            {
                allDirectUserGroups.add(ugs.next());
            }
        }
        else
        { // Handle anonymous
            // An anonymous user gets the global everyone group and, if it exists, the
            // organization's unregistered-users group. Only the unregistered-users group has its
            // ancestors expanded into userGroups.
            UserGroup everyone = userGroupMgr.getEveryoneUserGroup();
            userGroups.add(everyone);
            allDirectUserGroups.add(everyone);

            UserGroup ugUnregUsers = userGroupMgr.getUserGroup("IG_UnregisteredUsers",
                                                               organizationDomain);

            if (ugUnregUsers != null)
            {
                userGroups.add(ugUnregUsers);
                allDirectUserGroups.add(ugUnregUsers);
                userGroups.addAll(getAllParentUserGroups(ugUnregUsers));
            }

            // The variable is reused for the group named "Everyone" in the organization domain. It
            // is added after the global one, so both appear, and only this one is expanded to
            // parents.
            everyone = userGroupMgr.getUserGroup("Everyone", organizationDomain);

            userGroups.add(everyone);
            allDirectUserGroups.add(everyone);
            userGroups.addAll(getAllParentUserGroups(everyone));
        }

        // affiliaterelated user groups, always add the program user-group, otherwise the partner user-group
        AffiliateProgram affiliateProgram = null;
        AffiliatePartner affiliatePartner = null;

        // The UUIDs are read from the session and cast to String; a null value skips the lookup,
        // leaving the program or partner null.
        String programUUID = (String) currentSession.getObject("ProgramUUID");
        if (programUUID != null)
        {
            affiliateProgram = affiliateMgr.getAffiliateProgramByUUID(programUUID);
        }

        String partnerUUID = (String) currentSession.getObject("PartnerUUID");
        if (partnerUUID != null)
        {
            affiliatePartner = affiliateMgr.getAffiliatePartnerByUUID(partnerUUID);
        }

        // The program group wins when the program is enabled and not expired. For example, an
        // expired program together with a known partner yields the partner's group instead.
        if (affiliateProgram != null && affiliateProgram.isEnabled() && !affiliateProgram.isExpired())
        {
            userGroups.add(affiliateProgram.getProgramUserGroup());
            allDirectUserGroups.add(affiliateProgram.getProgramUserGroup());
            userGroups.addAll(getAllParentUserGroups(affiliateProgram.getProgramUserGroup()));
        }
        else if (affiliatePartner != null)
        {
            userGroups.add(affiliatePartner.getPartnerUserGroup());
            allDirectUserGroups.add(affiliatePartner.getPartnerUserGroup());
            userGroups.addAll(getAllParentUserGroups(affiliatePartner.getPartnerUserGroup()));
        }

        // ABtest related user groups
        @SuppressWarnings("unchecked")
        Collection<String> abTestGroupUUIDs = (Collection<String>) currentSession.getObject("T_CurrentABTestGroupUUIDs");

        // Stays null when the session has no A/B group UUIDs; the exclusion step below checks the
        // same condition, so it only runs when this is non-null.
        Collection<ABTestGroup> abTestGroups = null;
        if (abTestGroupUUIDs != null)
        {
            abTestGroups = new ArrayList<ABTestGroup>();
            for (String uuid : abTestGroupUUIDs)
            {
                ABTestGroup abTestGroup = abTestMgr.getABTestGroup(uuid);
                // Unknown UUIDs are skipped. A found test group without a user group is still kept
                // for the exclusion calculation but adds no user group.
                if (abTestGroup != null)
                {
                    abTestGroups.add(abTestGroup);
                    UserGroup userGroup = abTestGroup.getUserGroup();
                    if (userGroup != null)
                    {
                        userGroups.add(userGroup);
                        allDirectUserGroups.add(userGroup);
                        userGroups.addAll(getAllParentUserGroups(userGroup));
                    }
                }
            }
        }

        // Create user group key sets for user group conditions
        Set<String> currentUserUserGroupKeys = new HashSet<String>();

        // Groups with a null or empty ID are left out, and the set removes duplicates such as a
        // group added twice.
        for (UserGroup group : allDirectUserGroups)
        {
            if (!Strings.isNullOrEmpty(group.getID()))
            {
                currentUserUserGroupKeys.add(UserGroupReference.userGroupRefId(group));
            }
        }

        // Save key set to session
        currentSession.putObject("T_CurrentUserUserGroupKeys", currentUserUserGroupKeys);

        // Create user user groups by type map for query conditions
        Map<UserGroupType, Collection<String>> currentUserUserGroupsByType = new HashMap<UserGroupType, Collection<String>>();

        // Groups are bucketed by type into sets of reference IDs. A parent reached from two start
        // groups lands in userGroups twice but appears only once in its bucket.
        for (UserGroup group : userGroups)
        {
            UserGroupType ugt = group.getUserGroupType();
            Collection<String> ugs = currentUserUserGroupsByType.get(ugt);

            if (ugs == null)
            {
                ugs = new HashSet<String>();
                currentUserUserGroupsByType.put(ugt, ugs);
            }

            ugs.add(UserGroupReference.userGroupRefId(group));
        }

        // Save map to session
        currentSession.putTransientObject("T_CurrentUserUserGroupsByType", currentUserUserGroupsByType);
        // Look for promotions with type exclusion
        if (abTestGroupUUIDs != null)
        {
            // Exclusion keys are built directly as ID, "@" and domain ID, and groups with an empty
            // ID are skipped.
            Iterator<UserGroup> excludedPromotionUserGroups = abTestMgr.calculateExcludedPromotionUserGroups(abTestGroups.iterator());
            Set<String> excludedPromotionUserGroupsKeys = new HashSet<String>();
            while (excludedPromotionUserGroups.hasNext())
            {
                UserGroup group = excludedPromotionUserGroups.next();
                if (!Strings.isNullOrEmpty(group.getID()))
                {
                    excludedPromotionUserGroupsKeys.add(group.getID() + "@" + group.getDomainID());
                }
            }
            currentSession.putObject("T_ExcludedPromotionUserGroupKeys", excludedPromotionUserGroupsKeys);
        }

        // Stays empty for anonymous or unregistered users and for registered users without a
        // customer, so those all contribute nothing to the flag string.
        String customerTypeID = "";

        ApplicationBO applicationBO = applicationBOProvider.get();

        // Both repositories are looked up on the current application by name and cast to their
        // types.
        CustomerBORepository customerBORepository = (CustomerBORepository) applicationBO.getRepository("CustomerBORepository");
        UserBORepository userBORepository = (UserBORepository) applicationBO.getRepository("UserBORepository");
        String userID = currentSession.getUser().getID();

        UserBO userBO = userBORepository.getUserBOByID(userID);
        if (userBO != null && userBO.isRegistered())
        {
            CustomerBO customerBO = customerBORepository.getCustomerBO(userBO);
            if (customerBO != null)
            {
                customerTypeID = customerBO.getCustomerType().getCustomerTypeID();
            }
        }

        // The pieces are joined without separators. With no view type in the session,
        // StringBuilder appends "null", so a logged-in user with A/B mode off and no customer type
        // gives "trueDisablednull".
        StringBuilder extraPGID = new StringBuilder();
        extraPGID.append(currentSession.isLoggedIn() ? "true" : "false");
        extraPGID.append(abTestEnabled ? "Enabled" : "Disabled");
        extraPGID.append(currentSession.getObject("T_ViewType"));
        extraPGID.append(customerTypeID);

        List<String> pgidParts = new ArrayList<>();
        pgidParts.add(extraPGID.toString());

        if (brandingInstallation != null)
        {
            pgidParts.add(brandingInstallation.getUUID());
        }

        if (userGroups != null)
        {
            // The TreeSet sorts and deduplicates group UUIDs, so the same groups always give the
            // same part order whatever order they were collected in.
            TreeSet<String> ugids = new TreeSet<String>();
            for (UserGroup ug : userGroups)
            {
                UserGroupInformation ugInfo = ug.getUserGroupInformation();
                // skip user groups whose domain is deleted (status 4)
                if (4 == ug.getDomain().getStatus())
                {
                    continue;
                }
                ugids.add(ugInfo.getUUID());
            }

            pgidParts.addAll(ugids);
        }

        // The ID is stored on the session before it is returned.
        String result = personalizationGroupProvider.getPersonalizationGroupID(pgidParts);
        currentSession.setPersonalizationGroupID(result);
        return result;
    }

    /**
     * Returns all direct and indirect parent user groups of the given user group using all group types.
     * 
     * @param group the user group to start from
     */
    private Collection<UserGroup> getAllParentUserGroups(UserGroup group)
    {
        ArrayList<UserGroup> todo = new ArrayList<UserGroup>();
        HashMap<String, UserGroup> visited = new HashMap<String, UserGroup>();

        todo.add(group);

        while (todo.size() > 0)
        {
            UserGroup current = todo.remove(0);
            Iterator<UserGroup> parents = userGroupMgr.createParentUserGroupsIterator(current);

            while (parents.hasNext())
            {
                UserGroup parent = parents.next();
                // ID and domain ID are concatenated without a separator to form the key for groups
                // already seen.
                String key = parent.getID() + parent.getDomainID();

                // Skipping groups already seen stops cycles and repeated ancestors. The start
                // group enters the result only if it turns up as its own ancestor.
                if (visited.containsKey(key))
                {
                    continue;
                }

                todo.add(parent);
                visited.put(key, parent);
            }
        }

        // Returns the map's values, so the order follows HashMap iteration rather than the order
        // of the walk.
        return visited.values();
    }
}
