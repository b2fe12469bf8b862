/*
 * Checks the customer-approval extension that a factory builds for an application: which customer
 * types have approval switched on, and who the approvers are. Each test gets a fresh extension
 * built over mocks. These lead from the application to its channel's domain and to a customer type
 * provider. The domain is the key for the preference lookup and the channel parameter of the
 * approver query, so the stubs in all three tests depend on that one mock. The preference manager
 * is a single static mock, registered once for the class and re-stubbed in each test.
 */
package com.cyrinor.sellside.storefront.base.internal.application.customer.approval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceNotFoundException;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.customer.capi.customertype.CustomerType;
import com.cyrinor.component.customer.capi.customertype.CustomerTypeProvider;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.sellside.appbase.b2c.capi.application.customer.approval.ApplicationBOCustomerApprovalExtension;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApplicationBOCustomerApprovalExtensionFactoryTest
{
    /** The extension takes the preference manager once, when its class is loaded. */
    private static final DomainPreferenceMgr PREFERENCES = mock(DomainPreferenceMgr.class);

    /**
     * A new mock per test instance, so preference stubs made in an earlier test for that test's
     * domain never match in a later one, even though the preference manager mock is shared.
     */
    private final Domain domain = mock(Domain.class);

    private final ApplicationBO application = mock(ApplicationBO.class);

    /**
     * Supplies every customer type that the no-argument isEnabled looks at; the extension reaches
     * it through the application's named object.
     */
    private final CustomerTypeProvider customerTypes = mock(CustomerTypeProvider.class);

    private ApplicationBOCustomerApprovalExtension extension;

    @BeforeAll
    static void registerPreferences()
    {
        // Runs before any test creates the factory, so the mock is in place when the extension
        // class first loads.
        NamingMgr.register(DomainPreferenceMgr.class, PREFERENCES);
    }

    @AfterAll
    static void clearHost()
    {
        // Empties the naming registry so later test classes do not find this mock preference
        // manager.
        NamingMgr.clear();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @BeforeEach
    void createExtension()
    {
        when(domain.getDomainName()).thenReturn("inSPIRED-inTRONICS");
        // The extension finds its domain in three hops: the application's persistent-object
        // extension, then the channel object, then the channel's domain. Each hop is stubbed so
        // the chain ends at the shared domain mock.
        PersistentObject channel = mock(PersistentObject.class);
        when(channel.getDomain()).thenReturn(domain);
        PersistentObjectBOExtension persistentObject = mock(PersistentObjectBOExtension.class);
        when(persistentObject.getPersistentObject()).thenReturn(channel);
        when(application.getExtension(PersistentObjectBOExtension.class)).thenReturn(persistentObject);
        when(application.getNamedObject("CustomerTypeProvider")).thenReturn(customerTypes);
        ApplicationBOCustomerApprovalExtensionFactory factory = new ApplicationBOCustomerApprovalExtensionFactory();
        // The factory must accept the application before createExtension is used on it.
        assertTrue(factory.isApplicable(application));
        extension = (ApplicationBOCustomerApprovalExtension)factory.createExtension(application);
    }

    /**
     * Fixes both the ID and whether approval applies, since isEnabled needs both; a type can be
     * listed in the preference yet not applicable, or the reverse.
     */
    private static CustomerType type(String id, boolean approvalApplicable)
    {
        CustomerType type = mock(CustomerType.class);
        when(type.getCustomerTypeID()).thenReturn(id);
        when(type.isApplicableExtension("CustomerApproval")).thenReturn(approvalApplicable);
        return type;
    }

    @Test
    void approvalIsEnabledForTheCustomerTypesListedInThePreference() throws Exception
    {
        CustomerType smb = type("SMBCustomer", true);
        CustomerType partner = type("Partner", true);
        CustomerType privateCustomer = type("PRIVATE", false);
        // A semicolon-separated list of type IDs. SMBCustomer is listed and applicable, so it is
        // enabled. Partner is applicable but not listed, so it is not. PRIVATE is neither.
        when(PREFERENCES.getStringPreference("cyrinor.customer.approval.process.enabledForCustomerType", domain))
                        .thenReturn("SMBCustomer;Reseller");

        assertTrue(extension.isEnabled(smb));
        assertFalse(extension.isEnabled(partner));
        assertFalse(extension.isEnabled(privateCustomer));
        // Without an argument the result is true when at least one provided type is enabled:
        // PRIVATE with SMBCustomer gives true, PRIVATE alone gives false.
        when(customerTypes.getAllCustomerTypes()).thenReturn(Arrays.asList(privateCustomer, smb));
        assertTrue(extension.isEnabled());
        when(customerTypes.getAllCustomerTypes()).thenReturn(Arrays.asList(privateCustomer));
        assertFalse(extension.isEnabled());
    }

    @Test
    void unreadablePreferenceOrMissingTypeIsRefused() throws Exception
    {
        when(PREFERENCES.getStringPreference(any(), eq(domain))).thenThrow(
                        new PreferenceNotFoundException("missing"));

        // A missing preference surfaces as IllegalArgumentException even for an applicable type,
        // not as false.
        assertThrows(IllegalArgumentException.class, () -> extension.isEnabled(type("SMBCustomer", true)));
        // A null type is not read as disabled; it ends in NullPointerException.
        assertThrows(NullPointerException.class, () -> extension.isEnabled(null));
    }

    @SuppressWarnings("unchecked")
    @Test
    void approversAreTheUsersOfTheApprovalRecipientsGroupOfTheChannel() throws Exception
    {
        UserBO first = mock(UserBO.class);
        UserBO second = mock(UserBO.class);
        QueryExecutor queries = mock(QueryExecutor.class);
        // eq compares with Map.equals, so the stub matches only when exactly these two parameters
        // are passed.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("ChannelDomain", domain);
        parameters.put("UserGroupID", "CustomerApprovalRecipients");
        when(queries.executeObjectsQuery(eq("GetUsersByUserGroup"), eq(parameters), any()))
                        .thenReturn((Iterator)Arrays.asList(first, second).iterator());
        BusinessObjectContext context = mock(BusinessObjectContext.class);
        // The query executor is reached through the application's business object context under
        // the executor's name.
        when(context.getVariable(QueryExecutor.NAME)).thenReturn(queries);
        when(application.getContext()).thenReturn(context);

        assertEquals(Arrays.asList(first, second), extension.getApprovers());
    }
}
