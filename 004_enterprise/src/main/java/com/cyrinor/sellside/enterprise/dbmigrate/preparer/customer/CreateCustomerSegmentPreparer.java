package com.cyrinor.sellside.enterprise.dbmigrate.preparer.customer;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.component.foundation.capi.usergroup.ConsumerGroup;
import com.cyrinor.component.foundation.capi.usergroup.ConsumerGroupMgr;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.organization.capi.channel.ApplicationMgr;
import com.cyrinor.sellside.enterprise.dbmigrate.preparer.OrganizationStructurePrepareHelper;

import java.util.Set;

import javax.inject.Inject;

/**
 * Create customer segment in the organization structure.
 */
public class CreateCustomerSegmentPreparer extends Preparer
{
    @Inject
    private OrganizationStructureMgr orgMgr;

    @Inject
    private MVCatalogMgr catalogMgr;

    @Inject
    private ApplicationMgr channelAppMgr;

    @Inject
    private com.cyrinor.beehive.core.capi.domain.ApplicationMgr applicationMgr;

    @Inject
    private ConsumerGroupMgr consumerGroupMgr;

    private String customerSegmentName;

    private String startOrganizationName;

    private static final String DEFAULT_START_ORGANIZATION_NAME = "Operations";

    /**
     * Create the desired customer segment in
     * all anonymous organization beginning at
     * a given start organization.
     */
    @Override
    public boolean prepare()
    {
        if (startOrganizationName == null)
        {
            startOrganizationName = DEFAULT_START_ORGANIZATION_NAME;
        }
        
        OrganizationStructurePrepareHelper.OrganizationComparer orgaComparer = new OrganizationStructurePrepareHelper.OrganizationComparer()
        {
            @Override
            public boolean accept(final Organization orga)
            {
                return (50 == orga.getTypeCode());
            }
        };

        OrganizationStructurePrepareHelper orgaHelper = new OrganizationStructurePrepareHelper(
        		orgMgr, catalogMgr, channelAppMgr, orgaComparer);

        Set<Organization> orgas = orgaHelper.getOrganizations(startOrganizationName);
        if (orgas.isEmpty())
        {
            Logger.warn(this, "No anonymous organization found. Customer segment '{}' was not created.", customerSegmentName);
        }

        for(Organization organization : orgas)
        {
            ConsumerGroup consumerGroup = consumerGroupMgr.findConsumerGroupByID(customerSegmentName, organization.getOrganizationDomain());
            if (consumerGroup == null)
            {
                Logger.debug(this, "Creating customer segment '{}' for organization '{}'", customerSegmentName,
                                organization.getDisplayName());
                consumerGroupMgr.createConsumerGroup(customerSegmentName, organization.getOrganizationDomain());
            }
            else
            {
                Logger.debug(this, "Customer segment '{}' for organization '{}' already present - leaving untouched",
                                customerSegmentName, organization.getDisplayName());
            }
        }
        
        return true;
    }

    @Override
    public boolean migrate()
    {
        return prepare();
    }

    @Override
    public boolean checkParameters()
    {
        if (getNumberOfParameters() < 1)
        {
            Logger.error(this, "Invalid number of parameters.");
            return false;
        }
        else
        {
            customerSegmentName = getParameter(0);
        }

        if (getNumberOfParameters() > 1)
        {
            startOrganizationName = getParameter(1);
        }

        return true;
    }
}
