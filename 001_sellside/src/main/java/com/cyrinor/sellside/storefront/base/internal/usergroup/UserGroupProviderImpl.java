/*
 * Works out the set of user groups a user belongs to, with every parent group included, within the
 * current storefront request. For the session's user, group keys already stored on the session are
 * used first. Each key is expanded through the parent-group cache, or on a cache miss the key is
 * resolved and its parents are computed. Without stored keys, the user's direct groups are walked
 * and a common registered, or unregistered plus Everyone, group is added. Excluded promotion
 * groups named on the session, with their parents, are then removed. Typed lookups use a per-type
 * key map cached on the session when present, otherwise they group the full result by type.
 */
package com.cyrinor.sellside.storefront.base.internal.usergroup;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserGroupProvider;
import com.cyrinor.beehive.core.capi.user.UserGroupType;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.customer.capi.CustomerSegmentBORepository;
import com.cyrinor.component.marketing.capi.usergroup.UserGroupKeyToUserGroupMappingProvider;
import com.cyrinor.component.marketing.capi.usergroup.UserGroupParentGroupsCacheProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class UserGroupProviderImpl implements UserGroupProvider
{
    /**
     * Group IDs that are looked up per domain. The registered group comes from the profile's
     * domain, the unregistered group from the customer segment repository's domain.
     */
    private static final String REGISTERED = "IG_RegisteredUsers";
    private static final String UNREGISTERED = "IG_UnregisteredUsers";

    @Inject
    private UserGroupKeyToUserGroupMappingProvider userGroupKeyToUserGroupMappingProvider;

    @Inject
    private UserGroupParentGroupsCacheProvider userGroupParentGroupsCacheProvider;

    @Inject
    private CurrentApplicationBOProvider currentApplicationBOProvider;

    @Inject
    private UserGroupMgr userGroupMgr;

    @Inject
    private DomainMgr domainMgr;

    @Override
    public Collection<UserGroup> getCurrentUserUserGroups()
    {
        // Stays empty when there is no current request or session, so callers outside a request
        // get an empty set instead of an exception.
        Set<UserGroup> userGroups = new HashSet<>();

        Session currentSession = Request.getCurrent() != null ? Request.getCurrent().getSession() : null;
        if (currentSession != null)
        {
            // Unchecked cast: the attribute must hold a Set of String keys or a ClassCastException
            // follows. When present, it takes precedence over querying the user group manager.
            Set<String> keys = (Set<String>)currentSession.getObject("T_CurrentUserUserGroupKeys");
            if (keys != null)
            {
                // Use user UserGroup keys from session
                for (String key : keys)
                {
                    // A cache hit yields the group together with its parents. A miss resolves the
                    // key and computes the parents, and a key that resolves to null is skipped
                    // silently.
                    Set<UserGroup> cached = userGroupParentGroupsCacheProvider.getUserGroupParentGroupCache().get(key);
                    if (cached != null)
                    {
                        userGroups.addAll(cached);
                    }
                    else
                    {
                        UserGroup userGroup = userGroupKeyToUserGroupMappingProvider.resolve(key);
                        if (userGroup != null)
                        {
                            userGroups.addAll(userGroupParentGroupsCacheProvider.getAllParentUserGroups(userGroup));
                        }
                    }
                }
            }
            else
            {
                // Determine user UserGroups explicitly
                User currentUser = currentSession.getUser();
                if (currentUser != null)
                {
                    // Replaces the empty set with a fresh HashSet, which the exclusion step below
                    // can modify.
                    userGroups = determineUserUserGroups(currentUser);
                }
            }

            // Runs in both branches. When there is no user, the empty set makes the removal a
            // no-op.
            removeExcludedPromotionUserGroups(userGroups, currentSession);
        }

        return userGroups;
    }

    @Override
    public Collection<UserGroup> getUserUserGroups(User user)
    {
        // receive user from parameter
        Objects.requireNonNull(user, "Can't get user groups. User is null.");

        // request current session and user in session
        Session currentSession = Request.getCurrent() != null ? Request.getCurrent().getSession() : null;
        User currentUser = currentSession != null ? currentSession.getUser() : null;

        // check if explicit user has same ID as user in session -> same user
        if (currentUser != null && user.getID().equals(currentUser.getID()))
        {
            return getCurrentUserUserGroups();
        }
        else
        {
            // determining of user UserGroups explicitly
            return determineUserUserGroups(user);
        }
    }

    @Override
    public Collection<UserGroup> getCurrentUserUserGroupsByType(UserGroupType type)
    {
        Session currentSession = Request.getCurrent() != null ? Request.getCurrent().getSession() : null;
        // Without a session the result is an immutable empty list.
        if (currentSession == null)
            return Collections.emptyList();

        // Try to access UserGroup keys cached on session
        Map<UserGroupType, Collection<String>> userUserGroupsByType = (Map<UserGroupType, Collection<String>>)currentSession
                        .getTransientObject("T_CurrentUserUserGroupsByType");
        // This map of type to group keys is read with getTransientObject, unlike the other session
        // attributes. When it is absent, the whole current-user set, with exclusions already
        // applied, is grouped by type. A type with no groups yields an immutable empty list.
        if (userUserGroupsByType == null)
        {
            // Determine all UserGroups and filter by type
            Collection<UserGroup> userGroupsByType = getMappedUserGroupsByType(getCurrentUserUserGroups()).get(type);
            if (userGroupsByType == null)
            {
                userGroupsByType = Collections.emptyList();
            }
            return userGroupsByType;
        }
        // On this path only the stored keys themselves are resolved: no parent groups are added
        // and no promotion exclusions are removed.
        Set<UserGroup> userGroups = new HashSet<>();
        Collection<String> userGroupKeys = userUserGroupsByType.get(type);
        if (userGroupKeys != null)
        {
            userGroupKeys.forEach(userGroupKey -> {
                UserGroup userGroup = userGroupKeyToUserGroupMappingProvider.resolve(userGroupKey);
                if (userGroup != null)
                {
                    userGroups.add(userGroup);
                }
            });
        }

        return userGroups;
    }

    /**
     * Removes the excluded promotion user groups stored in the session (and their parent groups) from the given user
     * groups. Does nothing if there is no such attribute in the session.
     *
     * @param userGroups UserGroups to remove the excluded promotion user groups from
     * @param currentSession Session holding the excluded promotion user group keys
     */
    private void removeExcludedPromotionUserGroups(Set<UserGroup> userGroups, Session currentSession)
    {
        Set<UserGroup> excludedPromoUGs = new HashSet<>();
        // Every parent of an excluded group is removed too, even if the user also reached it
        // through another membership. For example, if an excluded key expands to {G, P} and P came
        // from a different group of the user, P still disappears.
        Set<String> excludedPromoUGKeys = (Set<String>)currentSession.getObject("T_ExcludedPromotionUserGroupKeys");
        if (excludedPromoUGKeys != null)
        {
            excludedPromoUGKeys.forEach(promotionUserGroupKey -> {
                Set<UserGroup> cached = userGroupParentGroupsCacheProvider.getUserGroupParentGroupCache().get(
                                promotionUserGroupKey);
                if (cached != null)
                {
                    excludedPromoUGs.addAll(cached);
                }
                else
                {
                    UserGroup userGroup = userGroupKeyToUserGroupMappingProvider.resolve(promotionUserGroupKey);
                    if (userGroup != null)
                    {
                        excludedPromoUGs.addAll(userGroupParentGroupsCacheProvider.getAllParentUserGroups(userGroup));
                    }
                }
            });

            userGroups.removeAll(excludedPromoUGs);
        }
    }

    private Set<UserGroup> determineUserUserGroups(User user)
    {
        // Each group from the iterator is expanded with all of its parents, and the HashSet
        // collapses groups shared by several branches into one entry.
        Iterator<UserGroup> groups = userGroupMgr.createUserGroupsIterator(user, 0);
        Set<UserGroup> userGroups = new HashSet<>();

        groups.forEachRemaining(userGroup -> userGroups.addAll(userGroupParentGroupsCacheProvider
                        .getAllParentUserGroups(userGroup)));

        // The code treats a user with a profile as registered and looks up the registered group in
        // that profile's domain. A missing group is skipped.
        if (user.getProfile() != null)
        {
            Domain domain = user.getProfile().getDomain();
            UserGroup registered = userGroupMgr.getUserGroup(REGISTERED, domain);
            if (registered != null)
            {
                userGroups.addAll(userGroupParentGroupsCacheProvider.getAllParentUserGroups(registered));
            }
        }
        else
        {
            // add unregistered user common group
            CustomerSegmentBORepository customerSegmentBORepository = (CustomerSegmentBORepository)((ApplicationBO)currentApplicationBOProvider.get())
                            .getRepository("CustomerSegmentBORepository");
            // The unregistered and Everyone groups are looked up in the domain whose UUID equals
            // the customer segment repository's ID, taken from the current application's
            // repository. Each group is added with its parents only if found.
            Domain domain = domainMgr.getDomainByUUID(customerSegmentBORepository.getRepositoryID());
            UserGroup unregistered = userGroupMgr.getUserGroup(UNREGISTERED, domain);
            if (unregistered != null)
            {
                userGroups.addAll(userGroupParentGroupsCacheProvider.getAllParentUserGroups(unregistered));
            }
            UserGroup everyone = userGroupMgr.getUserGroup("Everyone", domain);
            if (everyone != null)
            {
                userGroups.addAll(userGroupParentGroupsCacheProvider.getAllParentUserGroups(everyone));
            }
        }
        return userGroups;
    }

    private Map<UserGroupType, Collection<UserGroup>> getMappedUserGroupsByType(Collection<UserGroup> userGroups)
    {
        // Groups the input by getUserGroupType, creating a list the first time a type is seen.
        // Lists keep the input's iteration order, which is unspecified for the HashSet passed in
        // here.
        Map<UserGroupType, Collection<UserGroup>> mappedUserGroupsByType = new HashMap<>();
        userGroups.forEach(userGroup -> {
            UserGroupType userGroupType = userGroup.getUserGroupType();
            Collection<UserGroup> ugs = mappedUserGroupsByType.get(userGroupType);

            if (ugs == null)
            {
                ugs = new ArrayList<UserGroup>();
                mappedUserGroupsByType.put(userGroupType, ugs);
            }

            ugs.add(userGroup);
        });

        return mappedUserGroupsByType;
    }
}
