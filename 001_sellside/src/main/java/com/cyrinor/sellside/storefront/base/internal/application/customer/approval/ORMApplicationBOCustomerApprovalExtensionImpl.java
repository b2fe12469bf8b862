/*
 * Answers customer approval questions for one application. isEnabled() is true when any customer
 * type from the application's CustomerTypeProvider lists CustomerApproval as an applicable
 * extension. isEnabled(CustomerType) also requires the type's ID to appear in a
 * semicolon-separated domain preference. getApprovers runs a named query for the users in the
 * CustomerApprovalRecipients group. Both the preference and the query use the repository domain
 * that is reached through the application's PersistentObjectBOExtension.
 */
package com.cyrinor.sellside.storefront.base.internal.application.customer.approval;

import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceNotFoundException;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.customer.capi.customertype.CustomerType;
import com.cyrinor.component.customer.capi.customertype.CustomerTypeProvider;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.sellside.appbase.b2c.capi.application.customer.approval.ApplicationBOCustomerApprovalExtension;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

/**
 * This is the ORM implementation of the ApplicationCustomerApprovalExtension.
 */
public class ORMApplicationBOCustomerApprovalExtensionImpl extends AbstractPersistentObjectBOExtension<ApplicationBO>
                implements ApplicationBOCustomerApprovalExtension {

    /**
     * Looked up once when the class is initialized and shared by all instances.
     */
    private static DomainPreferenceMgr domainPreferenceMgr = NamingMgr.getManager(DomainPreferenceMgr.class);

    // List of customer type IDs with enabled customer approval
    private final String CUSTOMERTYPES_WITH_CUSTOMERAPPROVAL_KEY =
                    "cyrinor.customer.approval.process.enabledForCustomerType";

    /**
     * Creates the customer approval extension for the given application.
     *
     * @param extensionID the ID of the extension
     * @param extendedObject the extended application
     */
    public ORMApplicationBOCustomerApprovalExtensionImpl(String extensionID, ApplicationBO extendedObject) {
        super(extensionID, extendedObject);
    }

    @Override
    public boolean isEnabled() {
        // Only the extension flag is checked here, not the domain preference that
        // isEnabled(CustomerType) also requires; an empty collection of types yields false.
        Collection<CustomerType> customerTypes = getCustomerTypes();
        for (CustomerType customerType : customerTypes) {
            if (customerType.isApplicableExtension("CustomerApproval")) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isEnabled(CustomerType customerType) {
        // A null type fails at once with a NullPointerException carrying this message.
        Objects.requireNonNull(customerType, "Customer type must not be null!!!");

        if (customerType.isApplicableExtension("CustomerApproval")) {
            Domain domain = getRepositoryDomain();

            String plist = null;
            try {
                // A missing preference or a value of the wrong type becomes an
                // IllegalArgumentException, and the original exception is not attached as its
                // cause.
                plist = domainPreferenceMgr.getStringPreference(CUSTOMERTYPES_WITH_CUSTOMERAPPROVAL_KEY, domain);
            } catch (PreferenceNotFoundException | ValueTypeViolationException e) {
                throw new IllegalArgumentException("Can not set domain preference with key '"
                                + CUSTOMERTYPES_WITH_CUSTOMERAPPROVAL_KEY + "' for domain " + domain.getDomainName());
            }

            // A null or empty preference means that no customer type has approval enabled.
            if (plist != null && !plist.isEmpty()) {
                // For example, "B2C;SMB" splits into B2C and SMB, so a type with ID SMB returns
                // true. The match is exact and untrimmed, so "B2C; SMB" does not match SMB.
                String[] customerTypesIDs = plist.split(";");

                for (String customerTypeID : customerTypesIDs) {
                    if (customerType.getCustomerTypeID().equals(customerTypeID)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<UserBO> getApprovers() {

        HashMap<String, Object> parameters = new HashMap<>();

        // The parameter names are the ones the GetUsersByUserGroup query receives, and the domain
        // restricts the lookup to this application's repository domain.
        parameters.put("ChannelDomain", getRepositoryDomain());
        parameters.put("UserGroupID", "CustomerApprovalRecipients");

        try {
            // A rejected query is rethrown unchecked, so callers get either a collection or an
            // exception and never null from this method.
            Iterator<UserBO> users = getQueryExecutor().executeObjectsQuery("GetUsersByUserGroup", parameters,
                            new QueryContext());

            // Drains the iterator into a collection before returning.
            Collection<UserBO> result = Iterators.createCollection(users);
            return result;
        } catch (QueryRejectedException e) {
            throw new RuntimeException("Unable to get the customer approvers!.", e);
        }
    }

    /**
     * This is the method uses the CustomerTypeProvider to get all customerTypes.
     *
     * @return Collection<CustomerType>
     */
    private Collection<CustomerType> getCustomerTypes() {
        // The provider is fetched from the application by name and cast, and its types are what
        // isEnabled() scans.
        CustomerTypeProvider customerTypeProvider =
                        (CustomerTypeProvider) getExtendedObject().getNamedObject("CustomerTypeProvider");

        return customerTypeProvider.getAllCustomerTypes();
    }

    /**
     * This is the method to get the repository Domain of the extendedObject.
     *
     * @return Domain
     */
    private Domain getRepositoryDomain() {
        ApplicationBO applicationBO = getExtendedObject();
        // The domain comes from the persistent object behind this extension, and both the
        // preference lookup and the approver query use it.
        PersistentObjectBOExtension persistenObjectBOExtension = applicationBO
                        .getExtension(PersistentObjectBOExtension.class);

        return persistenObjectBOExtension.getPersistentObject().getDomain();
    }
}
