/*
 * Tests the import of a price list's customers by running the handler, the validator and the
 * bulker one after another against mocked host services. Each test registers its services in
 * NamingMgr and the current AppContext before it runs, and clears them afterwards. The handler and
 * validator step is shared: three XML customers become extension elements, and only those the
 * repository knows are handed to the validator. The first test checks which users the bulker puts
 * into a newly created user group. The second test checks that an update import skips assignments
 * that already exist, and that a removed price list has its group removed.
 */
package com.cyrinor.sellside.appbase.b2c.internal.pricing.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPO;
import com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPOFactory;
import com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPOKey;
import com.cyrinor.beehive.xcs.capi.price.DynamicPriceType;
import com.cyrinor.beehive.xcs.capi.price.PriceType;
import com.cyrinor.beehive.xcs.capi.price.PriceTypeRegistry;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerBOGroupCustomerExtension;
import com.cyrinor.component.customer.capi.CustomerBORepository;
import com.cyrinor.component.customer.capi.customertype.CustomerType;
import com.cyrinor.component.customer.capi.impex.ElementCustomerExtension;
import com.cyrinor.component.pricing.binding.impex.Customer;
import com.cyrinor.component.pricing.binding.impex.ProductPriceListType;
import com.cyrinor.component.pricing.capi.pricelist.PriceList;
import com.cyrinor.component.pricing.capi.pricelist.PriceListMgr;
import com.cyrinor.component.pricing.internal.impex.ElementPriceList;
import com.cyrinor.component.pricing.internal.pricelist.PriceListUserGroupType;
import com.cyrinor.component.user.capi.UserBO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Import of a price list's customers: the handler turns the customers of the XML into extension elements, the
 * validator marks those to be stored, the bulker puts the customers' users into the price list's user group.
 */
class ElementBulkerORMPriceListCustomerExtensionImplTest
{
    /**
     * The user group manager is where the bulker is expected to create, look up, fill and remove
     * the price list's group, so the tests verify against it.
     */
    private final UserGroupMgr groups = mock(UserGroupMgr.class);

    private final PriceListMgr priceLists = mock(PriceListMgr.class);

    private final CustomerBORepository customers = mock(CustomerBORepository.class);

    private final Domain site = mock(Domain.class);

    /**
     * This is the price list that the lookups return, and its UUID feeds the group name used in
     * the assignment key of the update test.
     */
    private final PriceList priceList = mock(PriceList.class);

    private final PriceType listPrice = mock(PriceType.class);

    /**
     * This list stores every extension element the handler adds to the mocked element, and it
     * holds them in order, so index 0 is C-100 and index 1 is C-200.
     */
    private final List<Object> extensions = new ArrayList<>();

    private final ElementPriceList element = mock(ElementPriceList.class);

    @BeforeEach
    void setUpHost()
    {
        DomainMgr domainMgr = mock(DomainMgr.class);
        when(domainMgr.getDomainByUUID("site-uuid")).thenReturn(site);
        UserMgr userMgr = mock(UserMgr.class);
        // Any user ID resolves to a fresh User carrying that ID, so the assertions can tell which
        // users the bulker added by their IDs alone.
        when(userMgr.resolveUserFromID(any())).thenAnswer(call -> new User(call.getArgument(0)));
        PriceTypeRegistry priceTypes = mock(PriceTypeRegistry.class);
        // The registry is asked for "ListPrice", while the element reports "TYPE_ListPrice". The
        // first test expects the price list to be found with this registered type.
        when(priceTypes.getPriceType("ListPrice")).thenReturn(listPrice);
        ComponentMgr componentMgr = mock(ComponentMgr.class);
        when(componentMgr.getGlobalComponentInstance("priceTypeRegistry")).thenReturn(priceTypes);
        NamingMgr.register(DomainMgr.class, domainMgr);
        NamingMgr.register(UserGroupMgr.class, groups);
        NamingMgr.register(UserMgr.class, userMgr);
        NamingMgr.register(PriceListMgr.class, priceLists);
        NamingMgr.register(ComponentMgr.class, componentMgr);
        // Deep stubs make chained calls on the ORM manager return mocks instead of null.
        NamingMgr.register(ORMMgr.class, mock(ORMMgr.class, RETURNS_DEEP_STUBS));
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getRepository("CustomerBORepository")).thenReturn(customers);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(application);
        AppContextUtil.setCurrentAppContext(appContext);

        when(element.getID()).thenReturn("PL-1");
        when(element.getDomainID()).thenReturn("site-uuid");
        when(element.getPriceType()).thenReturn("TYPE_ListPrice");
        when(element.getTargetGroupID()).thenReturn("PriceList_PL-1");
        // Added extension elements are recorded in the extensions list instead of being lost in
        // the mock.
        doAnswer(call -> extensions.add(call.getArgument(0))).when(element).addExtensionElement(any());
        // Each call returns a copy taken at that moment, so clearing the extensions list later
        // changes what the next caller sees.
        when(element.getExtensionElements(ElementCustomerExtension.class)).thenAnswer(call -> new ArrayList<>(extensions));
        when(priceList.getUUID()).thenReturn("pl-uuid");
        when(priceLists.getPriceList(site, "PL-1", listPrice)).thenReturn(priceList);
    }

    @AfterEach
    void clearHost()
    {
        // The naming registry and the current app context are global, so they are reset here to
        // keep one test's mocks out of the next test.
        NamingMgr.clear();
        AppContextUtil.setCurrentAppContext(null);
    }

    private static Customer xmlCustomer(String id)
    {
        Customer customer = mock(Customer.class);
        when(customer.getId()).thenReturn(id);
        return customer;
    }

    /**
     * The helper builds a customer that the repository finds by its number, with a profile ID of
     * the number plus "-profile". When the group flag is set, the customer type reports the
     * "GroupCustomer" extension as applicable, and that extension lists a user for each given ID.
     */
    @SuppressWarnings("unchecked")
    private CustomerBO customer(String no, boolean group, String... userIDs)
    {
        CustomerType type = mock(CustomerType.class);
        when(type.isApplicableExtension("GroupCustomer")).thenReturn(group);
        List<UserBO> users = new ArrayList<>();
        for (String userID : userIDs)
        {
            UserBO user = mock(UserBO.class);
            when(user.getID()).thenReturn(userID);
            users.add(user);
        }
        CustomerBOGroupCustomerExtension<CustomerBO> groupExtension = mock(CustomerBOGroupCustomerExtension.class);
        when(groupExtension.getAllUserBOs()).thenReturn(users);
        CustomerBO customer = mock(CustomerBO.class);
        when(customer.getCustomerType()).thenReturn(type);
        when(customer.getCustomerBOProfileID()).thenReturn(no + "-profile");
        when(customer.getExtension(CustomerBOGroupCustomerExtension.class)).thenReturn(groupExtension);
        when(customers.getCustomerBOByCustomerNo(no)).thenReturn(customer);
        return customer;
    }

    /**
     * The XML names C-100, C-200 and C-999. The handler is expected to add one extension for each
     * of them, and the import mode is set only after the transform has run.
     */
    private void transformAndValidate(int importMode)
    {
        ProductPriceListType xml = mock(ProductPriceListType.class, RETURNS_DEEP_STUBS);
        List<Customer> xmlCustomers = Arrays.asList(xmlCustomer("C-100"), xmlCustomer("C-200"), xmlCustomer("C-999"));
        when(xml.getTargetGroups().getCustomers().getCustomer()).thenReturn(xmlCustomers);
        new PriceListHandlerCustomerExtensionImpl().transform(xml, element);

        when(element.getImportMode()).thenReturn(importMode);
        ElementValidatorPriceListCustomerExtensionImpl validator = new ElementValidatorPriceListCustomerExtensionImpl();
        NamingMgr.injectMembers(validator);
        // the host's validation hands on the customers it found
        for (Object extension : extensions)
        {
            // C-999 is never registered with the customer repository, so the mock returns null for
            // it and that extension is not passed to the validator.
            CustomerBO customer = customers.getCustomerBOByCustomerNo(((ElementCustomerExtension)extension).getCustomerID());
            if (customer != null)
            {
                validator.setElementCustomerExtensionBulkFlag((ElementCustomerExtension)extension, element, customer);
            }
        }
    }

    @Test
    void customersOfTheXmlAndTheUsersOfGroupCustomersJoinTheNewUserGroupOfThePriceList()
    {
        customer("C-100", false);
        customer("C-200", true, "U-1", "U-2");
        // Import mode 0 is used here, and no group exists yet, so the bulker is expected to create
        // it.
        transformAndValidate(0);
        UserGroup created = mock(UserGroup.class);
        when(groups.createUserGroup("PriceList_PL-1", site)).thenReturn(created);
        ElementBulkerORMPriceListCustomerExtensionImpl bulker = new ElementBulkerORMPriceListCustomerExtensionImpl();
        NamingMgr.injectMembers(bulker);

        bulker.bulk(element, null);

        // All three XML customers become extensions, including C-999, which has no matching
        // customer.
        assertEquals(3, extensions.size());
        verify(created).setUserGroupType(PriceListUserGroupType.INSTANCE);
        verify(priceLists).assignUserGroupToPriceList(created, priceList);
        // C-100 is not a group customer, so only its profile joins. C-200 is a group customer, so
        // its profile and its users U-1 and U-2 join too, which makes four users in all.
        for (String userID : new String[] {"C-100-profile", "C-200-profile", "U-1", "U-2"})
        {
            verify(groups).addUserToUserGroup(argThat(user -> userID.equals(user.getID())), eq(created));
        }
        // Exactly four additions are allowed, so nothing is added for C-999 and no user is added
        // twice.
        verify(groups, times(4)).addUserToUserGroup(any(), any());
    }

    @Test
    void updateImportSkipsCustomersAlreadyAssignedAndRemovalDropsTheGroup()
    {
        customer("C-100", false);
        customer("C-200", false);
        UserGroupUserAssignmentPOFactory assignments = mock(UserGroupUserAssignmentPOFactory.class);
        // The key combines the group name built from the price list UUID, the site UUID and the
        // profile ID. Only C-100 already has an assignment in this group.
        when(assignments.getObjectByPrimaryKey(new UserGroupUserAssignmentPOKey("PriceList_pl-uuid", "site-uuid", "C-100-profile")))
                        .thenReturn(mock(UserGroupUserAssignmentPO.class));
        NamingMgr.registerFactory(UserGroupUserAssignmentPO.class, assignments);
        // Mockito matches this argument by equals, so the lookup must use a price type built from
        // the element's "TYPE_ListPrice" string.
        when(priceLists.getPriceList(site, "PL-1", new DynamicPriceType("TYPE_ListPrice"))).thenReturn(priceList);

        // Import mode 32 makes the validator check existing assignments.
        transformAndValidate(32);

        // C-100 is already assigned, so it is not flagged for storing, while C-200 is flagged.
        assertFalse(((ElementCustomerExtension)extensions.get(0)).getBulkFlag());
        assertTrue(((ElementCustomerExtension)extensions.get(1)).getBulkFlag());

        UserGroup existing = mock(UserGroup.class);
        when(groups.getUserGroup("PriceList_PL-1", "site-uuid")).thenReturn(existing);
        // The element reports that it is to be removed, and clearing the extensions leaves the
        // bulker no customers to add.
        when(element.removeFromDatabase()).thenReturn(true);
        extensions.clear();
        ElementBulkerORMPriceListCustomerExtensionImpl bulker = new ElementBulkerORMPriceListCustomerExtensionImpl();
        NamingMgr.injectMembers(bulker);

        bulker.bulk(element, null);

        verify(groups).removeUserGroup(existing);
        // When a price list is removed, its existing group is dropped and no new group is created.
        verify(groups, never()).createUserGroup(any(), any(Domain.class));
    }
}
