/*
 * Checks the preparer that creates a consumer group, named by its first parameter, in anonymous
 * organizations below the structure's start organization. OrganizationStructure registers a fixed
 * organization tree. The preparer is built through NamingMgr injection before its parameters are
 * set.
 */
package com.cyrinor.sellside.enterprise.dbmigrate.preparer.customer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.foundation.capi.usergroup.ConsumerGroup;
import com.cyrinor.component.foundation.capi.usergroup.ConsumerGroupMgr;
import com.cyrinor.sellside.enterprise.dbmigrate.preparer.OrganizationStructure;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateCustomerSegmentPreparerTest
{
    private final OrganizationStructure structure = new OrganizationStructure();

    private final ConsumerGroupMgr consumerGroupMgr = mock(ConsumerGroupMgr.class);

    @BeforeEach
    void setUpHost()
    {
        structure.register();
        NamingMgr.register(ConsumerGroupMgr.class, consumerGroupMgr);
        NamingMgr.register(ApplicationMgr.class, mock(ApplicationMgr.class));
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Members are injected before setParameters, so the preparer already holds its managers when
     * the parameters are applied.
     */
    private CreateCustomerSegmentPreparer preparer(String... parameters)
    {
        CreateCustomerSegmentPreparer preparer = new CreateCustomerSegmentPreparer();
        NamingMgr.injectMembers(preparer);
        preparer.setParameters(parameters);
        return preparer;
    }

    @Test
    void segmentIsCreatedInEveryAnonymousOrganizationBelowOperationsThatLacksIt()
    {
        // b2bAnonymous already has the group, so it must be skipped, while b2cAnonymous lacks it
        // and gets it. b2cCustomer is not anonymous and is never touched.
        when(consumerGroupMgr.findConsumerGroupByID("Newsletter", structure.b2bAnonymous.getOrganizationDomain()))
                        .thenReturn(mock(ConsumerGroup.class));
        CreateCustomerSegmentPreparer preparer = preparer("Newsletter");

        assertTrue(preparer.checkParameters());
        assertTrue(preparer.migrate());

        verify(consumerGroupMgr).createConsumerGroup("Newsletter", structure.b2cAnonymous.getOrganizationDomain());
        verify(consumerGroupMgr, never()).createConsumerGroup("Newsletter", structure.b2bAnonymous.getOrganizationDomain());
        verify(consumerGroupMgr, never()).createConsumerGroup("Newsletter", structure.b2cCustomer.getOrganizationDomain());
    }

    @Test
    void segmentNameIsNeededAndAnUnknownStartOrganizationCreatesNothing()
    {
        // Without a segment name the parameter check fails.
        assertFalse(preparer().checkParameters());

        // "Gone" names a start organization that is not in the structure, so preparing succeeds
        // but no group is created anywhere.
        CreateCustomerSegmentPreparer preparer = preparer("Newsletter", "Gone");
        assertTrue(preparer.checkParameters());
        assertTrue(preparer.prepare());
        verify(consumerGroupMgr, never()).createConsumerGroup(anyString(), any());
    }
}
