/*
 * Tests the PGIDProvider registered with NamingMgr, which computes a personalization group ID for
 * the session user within an organization and stores it on the session. The session's get and put
 * calls read and write a plain map, and a second map serves as the parent user group cache. The
 * personalization group provider is stubbed to join whatever list it gets with a bar, so each
 * expected PGID spells out that list in order. The anonymous case covers the root and organization
 * Everyone groups plus an A/B test group. The registered case covers membership changes, an
 * affiliate program and a group in a domain of status 4.
 */
package com.cyrinor.sellside.storefront.base.internal.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMEngine;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupInformation;
import com.cyrinor.beehive.core.capi.user.UserGroupProvider;
import com.cyrinor.beehive.orm.capi.transaction.TransactionContext;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerBORepository;
import com.cyrinor.component.customer.capi.customertype.CustomerType;
import com.cyrinor.component.marketing.capi.abtest.ABTestGroup;
import com.cyrinor.component.marketing.capi.affiliate.AffiliateProgram;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.component.user.capi.UserBORepository;
import com.cyrinor.sellside.storefront.base.StorefrontHost;
import com.cyrinor.sellside.storefront.base.capi.pipeline.PGIDProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WebshopPGIDProviderTest
{
    /**
     * Shared by persistent and transient session objects. Tests seed entries here directly, such
     * as T_CurrentABTestGroupUUIDs, T_ViewType or ProgramUUID.
     */
    private final Map<String, Object> sessionObjects = new HashMap<>();

    /**
     * Keyed as id@domainID, for example Everyone@root; group() fills it.
     */
    private final Map<String, Set<UserGroup>> parentGroupCache = new HashMap<>();

    private final Session session = mock(Session.class);

    private final Request request = mock(Request.class);

    private final Domain organizationDomain = mock(Domain.class);

    private final Organization organization = mock(Organization.class);

    private final UserBORepository users = mock(UserBORepository.class);

    private final CustomerBORepository customers = mock(CustomerBORepository.class);

    private StorefrontHost host;

    @BeforeEach
    void startRequest()
    {
        host = new StorefrontHost();
        // Both get methods read, and both put methods write, the same sessionObjects map. A value
        // put transiently can therefore be read back persistently, and the reverse.
        when(session.getObject(anyString())).thenAnswer(i -> sessionObjects.get(i.getArgument(0)));
        doAnswer(i -> sessionObjects.put(i.getArgument(0), i.getArgument(1))).when(session).putObject(anyString(), any());
        when(session.getTransientObject(anyString())).thenAnswer(i -> sessionObjects.get(i.getArgument(0)));
        doAnswer(i -> sessionObjects.put(i.getArgument(0), i.getArgument(1))).when(session).putTransientObject(anyString(),
                        any());
        LocaleInformation locale = mock(LocaleInformation.class);
        when(locale.getLocaleID()).thenReturn("en_US");
        when(request.getLocale()).thenReturn(locale);
        when(request.getSession()).thenReturn(session);
        // Makes this mocked request the current one, in addition to passing it explicitly to
        // determinePGID.
        Request.setCurrent(request);
        when(organization.getOrganizationDomain()).thenReturn(organizationDomain);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getRepository("UserBORepository")).thenReturn(users);
        when(application.getRepository("CustomerBORepository")).thenReturn(customers);
        when(host.applicationBOProvider.get()).thenReturn(application);
        when(host.userGroupMgr.createParentUserGroupsIterator(any())).thenAnswer(i -> Collections.emptyIterator());
        when(host.parentGroups.getUserGroupParentGroupCache()).thenReturn(parentGroupCache);
        // Joining the list with a bar exposes the provider's input in the result; for example, a
        // list of a and b becomes a|b.
        when(host.personalizationGroupProvider.getPersonalizationGroupID(any()))
                        .thenAnswer(i -> String.join("|", i.<List<String>>getArgument(0)));
    }

    @AfterEach
    void stopHost()
    {
        StorefrontHost.stop();
    }

    /**
     * domainStatus sets the status of the group's own domain; the registered test uses 4 for the
     * group it expects to be left out.
     */
    private UserGroup group(String id, String domainID, int domainStatus)
    {
        Domain domain = mock(Domain.class);
        when(domain.getStatus()).thenReturn(domainStatus);
        UserGroupInformation information = mock(UserGroupInformation.class);
        when(information.getUUID()).thenReturn(id + "-uuid");
        UserGroup group = mock(UserGroup.class);
        when(group.getID()).thenReturn(id);
        when(group.getDomainID()).thenReturn(domainID);
        when(group.getDomain()).thenReturn(domain);
        when(group.getUserGroupInformation()).thenReturn(information);
        // Each group is cached as its own single parent under its id@domainID key.
        parentGroupCache.put(id + "@" + domainID, Collections.singleton(group));
        return group;
    }

    @Test
    void anonymousUserGetsTheEveryoneGroupsAndPromotionsExcludedByItsABTestGroupAreLeftOut()
    {
        UserGroup everyone = group("Everyone", "root", 1);
        UserGroup unregistered = group("IG_UnregisteredUsers", "org", 1);
        UserGroup orgEveryone = group("Everyone", "org", 1);
        UserGroup abTestUsers = group("ABTestGroupB", "org", 1);
        when(host.userGroupMgr.getEveryoneUserGroup()).thenReturn(everyone);
        when(host.userGroupMgr.getUserGroup("IG_UnregisteredUsers", organizationDomain)).thenReturn(unregistered);
        when(host.userGroupMgr.getUserGroup("Everyone", organizationDomain)).thenReturn(orgEveryone);
        ABTestGroup abTestGroup = mock(ABTestGroup.class);
        when(abTestGroup.getUserGroup()).thenReturn(abTestUsers);
        when(host.abTestMgr.getABTestGroup("ab-1")).thenReturn(abTestGroup);
        // The A/B test marks IG_UnregisteredUsers as an excluded promotion group, with a new
        // iterator made for each call.
        when(host.abTestMgr.calculateExcludedPromotionUserGroups(any()))
                        .thenAnswer(i -> Arrays.asList(unregistered).iterator());
        sessionObjects.put("T_CurrentABTestGroupUUIDs", Arrays.asList("ab-1"));
        when(session.getUser()).thenReturn(new User("anonymous"));

        // Looked up through NamingMgr, not built by the test.
        String pgid = NamingMgr.getProvider(PGIDProvider.class).determinePGID(request, organization);

        // After the first segment the group UUIDs follow in alphabetical order. The root and
        // organization Everyone groups share Everyone-uuid and appear once. The excluded
        // IG_UnregisteredUsers is still part of the PGID.
        assertEquals("falseDisablednull|ABTestGroupB-uuid|Everyone-uuid|IG_UnregisteredUsers-uuid", pgid);
        verify(session).setPersonalizationGroupID(pgid);
        // The stored keys list all four groups, the excluded one among them.
        assertEquals(new HashSet<>(Arrays.asList("Everyone@root", "IG_UnregisteredUsers@org", "Everyone@org",
                        "ABTestGroupB@org")), sessionObjects.get("T_CurrentUserUserGroupKeys"));
        // Only the current user's group list leaves out the excluded group; it holds both Everyone
        // groups and the A/B test group.
        assertEquals(new HashSet<>(Arrays.asList(everyone, orgEveryone, abTestUsers)),
                        new HashSet<>(NamingMgr.getProvider(UserGroupProvider.class).getCurrentUserUserGroups()));
    }

    @Test
    void registeredUserJoinsTheRegisteredUsersAndItsAffiliateProgramButNotGroupsOfDeletedDomains() throws Exception
    {
        User user = new User("registered");
        Profile profile = mock(Profile.class);
        ProfileMgr profileMgr = mock(ProfileMgr.class);
        when(profileMgr.getProfile(user)).thenReturn(profile);
        // Registers a ProfileMgr that returns a profile for this user.
        NamingMgr.register(ProfileMgr.class, profileMgr);
        when(session.getUser()).thenReturn(user);
        when(session.isLoggedIn()).thenReturn(true);
        // View type 1 and the summer program UUID come from the session, not from arguments.
        sessionObjects.put("T_ViewType", "1");
        sessionObjects.put("ProgramUUID", "summer");
        TransactionContext transaction = mock(TransactionContext.class);
        TransactionManager transactions = mock(TransactionManager.class);
        when(transactions.getTransactionContext()).thenReturn(transaction);
        ORMEngine engine = mock(ORMEngine.class);
        when(engine.getTransactionManager()).thenReturn(transactions);
        // The ORM engine hands out a transaction context whose close is verified at the end.
        when(host.ormMgr.getORMEngine()).thenReturn(engine);
        UserGroup registeredUsers = group("IG_RegisteredUsers", "org", 1);
        UserGroup unregisteredUsers = group("IG_UnregisteredUsers", "org", 1);
        UserGroup oldGroup = group("Old", "deleted", 4);
        UserGroup programUsers = group("SummerProgram", "org", 1);
        when(host.userGroupMgr.getUserGroup("IG_RegisteredUsers", organizationDomain)).thenReturn(registeredUsers);
        when(host.userGroupMgr.getUserGroup("IG_UnregisteredUsers", organizationDomain)).thenReturn(unregisteredUsers);
        // The user's current groups are IG_RegisteredUsers and Old. Old sits in a status-4 domain,
        // and its UUID is missing from the expected PGID.
        when(host.userGroupMgr.createUserGroupsIterator(any(User.class), anyInt()))
                        .thenAnswer(i -> Arrays.asList(registeredUsers, oldGroup).iterator());
        AffiliateProgram program = mock(AffiliateProgram.class);
        when(program.isEnabled()).thenReturn(true);
        when(program.getProgramUserGroup()).thenReturn(programUsers);
        when(host.affiliateMgr.getAffiliateProgramByUUID("summer")).thenReturn(program);
        UserBO userBO = mock(UserBO.class);
        // The user BO counts as registered, and its customer has the type SMBCustomer.
        when(userBO.isRegistered()).thenReturn(true);
        when(users.getUserBOByID("registered")).thenReturn(userBO);
        CustomerType business = mock(CustomerType.class);
        when(business.getCustomerTypeID()).thenReturn("SMBCustomer");
        CustomerBO customer = mock(CustomerBO.class);
        when(customer.getCustomerType()).thenReturn(business);
        when(customers.getCustomerBO(userBO)).thenReturn(customer);

        String pgid = NamingMgr.getProvider(PGIDProvider.class).determinePGID(request, organization);

        // Compared with the anonymous case, the first segment goes from falseDisablednull to
        // trueDisabled1SMBCustomer, in line with the logged-in flag, the stored view type 1 and
        // the customer type ID. The UUIDs are those of IG_RegisteredUsers and the enabled
        // SummerProgram group.
        assertEquals("trueDisabled1SMBCustomer|IG_RegisteredUsers-uuid|SummerProgram-uuid", pgid);
        // Membership moves from IG_UnregisteredUsers to IG_RegisteredUsers.
        verify(host.userGroupMgr).addUserToUserGroup(user, registeredUsers);
        verify(host.userGroupMgr).removeUserFromUserGroup(user, unregisteredUsers);
        // The safe-changes block is ended and the transaction closed by the time determinePGID
        // returns.
        verify(host.stateChangeSafetyMgr).endSafeChangesBlock();
        verify(transaction).close();
    }
}
