/*
 * Checks that the A/B test accessibility handler admits the current customer to an enabled,
 * running test when the customer shares a segment with it, and otherwise when the session's
 * affiliate partner or program is assigned to it. startHost registers mocked services in NamingMgr
 * and stubs one shared BusinessObjectContext, so the application, query executor and repository
 * context come back as mocks; clearHost empties NamingMgr again. abTest builds each test object
 * with mocked segment and program extensions but a real partner-assignment extension. That
 * extension's partners come from the GetAffiliatePartners query, which is answered from
 * assignedPartners, so assignPartner has to run before the handler is asked.
 */
package com.cyrinor.sellside.application.b2c.internal.abtest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBODateTimeExtension;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;
import com.cyrinor.component.customer.capi.provider.CurrentCustomerBOProvider;
import com.cyrinor.component.customer.segment.capi.provider.CustomerSegmentBOProvider;
import com.cyrinor.component.marketing.capi.abtest.ABTestBO;
import com.cyrinor.component.marketing.capi.abtest.ABTestBOCustomerSegmentAssignmentExtension;
import com.cyrinor.component.marketing.capi.affiliate.ABTestBOAffiliateProgramAssignmentExtension;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBORepository;
import com.cyrinor.component.marketing.capi.affiliate.AffiliateProgramBO;
import com.cyrinor.component.marketing.capi.affiliate.CurrentAffiliateBOProvider;
import com.cyrinor.component.marketing.internal.abtest.ABTestPO;
import com.cyrinor.component.marketing.internal.abtest.ABTestPOFactory;
import com.cyrinor.component.marketing.internal.affiliate.AffiliatePartnerPO;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.sellside.appbase.b2c.internal.affiliate.ABTestBOAffiliatePartnerAssignmentExtensionFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ABTestBOAccessibilityHandlerImplTest
{
    /**
     * Current date the application reports, 1,000,000 ms after the epoch; the end date of 10 ms in
     * the fourth assertion of the first test lies before it, while start 0 and no end date fall
     * around it.
     */
    private static final Date NOW = new Date(1_000_000L);

    /**
     * Customer that the mocked CurrentCustomerBOProvider hands out; each test decides which
     * segments the segment provider reports for it.
     */
    private final CustomerBO customer = mock(CustomerBO.class);

    private final CustomerSegmentBOProvider segments = mock(CustomerSegmentBOProvider.class);

    /**
     * Source of the session's affiliate partner and program; until a test stubs it, both getters
     * return Mockito's default null.
     */
    private final CurrentAffiliateBOProvider affiliates = mock(CurrentAffiliateBOProvider.class);

    private final QueryExecutor queries = mock(QueryExecutor.class);

    private final AffiliatePartnerBORepository partners = mock(AffiliatePartnerBORepository.class);

    private final BusinessObjectContext context = mock(BusinessObjectContext.class);

    /**
     * Persistent partners that the stubbed query reports as assigned, shared by every A/B test
     * built within one test method.
     */
    private final List<AffiliatePartnerPO> assignedPartners = new ArrayList<>();

    @BeforeEach
    void startHost() throws Exception
    {
        // thenAnswer runs on each query, so every call gets a new iterator over the list as it
        // stands then; one iterator returned with thenReturn would be used up by the first handler
        // call. The mock forwards the iterator methods to the list's iterator.
        when(queries.executePageableQuery(eq("marketing/GetAffiliatePartners"), anyMap(), any()))
                        .thenAnswer(i -> mock(PageableIterator.class, delegatesTo(assignedPartners.iterator())));
        PerformanceMgr performanceMgr = mock(PerformanceMgr.class);
        // Any start call gets a mock sensor, so code that times itself never receives null.
        when(performanceMgr.start(anyString(), anyString())).thenReturn(mock(RuntimeSensor.class));
        CurrentCustomerBOProvider customers = mock(CurrentCustomerBOProvider.class);
        when(customers.getCurrentCustomerBO()).thenReturn(customer);
        NamingMgr.register(PerformanceMgr.class, performanceMgr);
        NamingMgr.register(CurrentCustomerBOProvider.class, customers);
        NamingMgr.register(CustomerSegmentBOProvider.class, segments);
        NamingMgr.register(CurrentAffiliateBOProvider.class, affiliates);
        NamingMgr.register("DomainMgr", mock(DomainMgr.class));
        ABTestPOFactory abTestFactory = mock(ABTestPOFactory.class);
        // Any primary-key lookup yields a mock persistent A/B test.
        when(abTestFactory.getObjectByPrimaryKey(any())).thenReturn(mock(ABTestPO.class));
        NamingMgr.registerFactory(ABTestPO.class, abTestFactory);
        ApplicationBODateTimeExtension dateTime = mock(ApplicationBODateTimeExtension.class);
        // The DateTime extension of the application reports NOW, the date that the start and end
        // dates of each test are set around.
        when(dateTime.getCurrentDate()).thenReturn(NOW);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getExtension("DateTime")).thenReturn(dateTime);
        BusinessObjectRepositoryContext repositories = mock(BusinessObjectRepositoryContext.class);
        when(repositories.getRepository("AffiliatePartnerBORepository")).thenReturn(partners);
        // Every A/B test returns this context from getContext, so the partner extension and the
        // handler find these three variables there.
        when(context.getVariable("CurrentApplicationBO")).thenReturn(application);
        when(context.getVariable(QueryExecutor.NAME)).thenReturn(queries);
        when(context.getVariable("CurrentBusinessObjectRepositoryContext")).thenReturn(repositories);
    }

    @AfterEach
    void clearHost()
    {
        // Removes every registration, so the next test starts with an empty NamingMgr.
        NamingMgr.clear();
    }

    /**
     * Two mocks made with the same ID are still different objects. The first test uses this to
     * show that segments are matched by ID: the assigned "vip" and the customer's "vip" are
     * separate mocks, and the handler is expected to admit the customer.
     */
    private static <T extends BusinessObject> T bo(Class<T> type, String id)
    {
        T bo = mock(type);
        when(bo.getID()).thenReturn(id);
        return bo;
    }

    /**
     * A null assignedPrograms makes getAffiliateProgramBOs return null, as in three assertions of
     * the first test; an empty list stands for "no program assigned".
     */
    private ABTestBO abTest(boolean enabled, Date start, Date end, Collection<CustomerSegmentBO> assignedSegments,
                    Collection<AffiliateProgramBO> assignedPrograms)
    {
        ABTestBO abTest = bo(ABTestBO.class, "test-1");
        when(abTest.isEnabled()).thenReturn(enabled);
        when(abTest.getStartDate()).thenReturn(start);
        when(abTest.getEndDate()).thenReturn(end);
        when(abTest.getContext()).thenReturn(context);
        ABTestBOCustomerSegmentAssignmentExtension segmentExtension = mock(ABTestBOCustomerSegmentAssignmentExtension.class);
        when(segmentExtension.getCustomerSegmentBOs()).thenReturn(assignedSegments);
        when(abTest.getExtension("CustomerSegment")).thenReturn(segmentExtension);
        // A real extension rather than a mock, so partner assignments go through the query stubbed
        // in startHost and the partners repository.
        Object partnerExtension = new ABTestBOAffiliatePartnerAssignmentExtensionFactory().createExtension(abTest);
        when(abTest.getExtension("AffiliatePartner")).thenReturn(partnerExtension);
        ABTestBOAffiliateProgramAssignmentExtension programExtension = mock(ABTestBOAffiliateProgramAssignmentExtension.class);
        when(programExtension.getAffiliateProgramBOs()).thenReturn(assignedPrograms);
        when(abTest.getExtension("AffiliateProgram")).thenReturn(programExtension);
        return abTest;
    }

    /**
     * Adds a persistent partner to the query result and makes the repository resolve its UUID to a
     * business object that has the same ID.
     */
    private void assignPartner(String uuid)
    {
        AffiliatePartnerPO partnerPO = mock(AffiliatePartnerPO.class);
        when(partnerPO.getUUID()).thenReturn(uuid);
        assignedPartners.add(partnerPO);
        AffiliatePartnerBO partner = bo(AffiliatePartnerBO.class, uuid);
        when(partners.getAffiliatePartnerBOByID(uuid)).thenReturn(partner);
    }

    @Test
    void runningTestIsAccessibleForCustomersOfAnAssignedSegmentOnly()
    {
        CustomerSegmentBO vip = bo(CustomerSegmentBO.class, "vip");
        List<CustomerSegmentBO> customerSegments = Arrays.asList(bo(CustomerSegmentBO.class, "new"),
                        bo(CustomerSegmentBO.class, "vip"));
        when(segments.getCustomerSegmentBOs(customer)).thenReturn(customerSegments);
        ABTestBOAccessibilityHandlerImpl handler = new ABTestBOAccessibilityHandlerImpl();

        // Enabled, started at 0 and with no end date; the customer's segments include a separate
        // "vip" object, so the handler is expected to match on ID.
        assertTrue(handler.isAccessible(abTest(true, new Date(0L), null, Arrays.asList(vip), null)));
        // Neither the "b2b" segment nor a partner or program links the customer to this test, so
        // it is refused.
        assertFalse(handler.isAccessible(abTest(true, new Date(0L), null, Arrays.asList(bo(CustomerSegmentBO.class, "b2b")),
                        Collections.emptyList())));
        // Same segment and dates as the first assertion, but disabled.
        assertFalse(handler.isAccessible(abTest(false, new Date(0L), null, Arrays.asList(vip), null)));
        // Ended at 10 ms, before NOW at 1,000,000 ms.
        assertFalse(handler.isAccessible(abTest(true, new Date(0L), new Date(10L), Arrays.asList(vip), null)));
    }

    @Test
    void customersOfAnotherSegmentComeInThroughAnAssignedPartnerOrProgram()
    {
        CustomerSegmentBO b2b = bo(CustomerSegmentBO.class, "b2b");
        AffiliateProgramBO summer = bo(AffiliateProgramBO.class, "summer");
        assignPartner("partner-1");
        ABTestBOAccessibilityHandlerImpl handler = new ABTestBOAccessibilityHandlerImpl();

        AffiliatePartnerBO partner = bo(AffiliatePartnerBO.class, "partner-1");
        when(affiliates.getCurrentAffiliatePartnerBO()).thenReturn(partner);
        // The segment provider is not stubbed here, so segments give no match; the current partner
        // is a different mock from the repository's, but both have the ID "partner-1", which is
        // assigned.
        assertTrue(handler.isAccessible(abTest(true, null, null, Arrays.asList(b2b), Collections.emptyList())));

        AffiliatePartnerBO otherPartner = bo(AffiliatePartnerBO.class, "partner-2");
        when(affiliates.getCurrentAffiliatePartnerBO()).thenReturn(otherPartner);
        AffiliateProgramBO program = bo(AffiliateProgramBO.class, "summer");
        when(affiliates.getCurrentAffiliateProgramBO()).thenReturn(program);
        // "partner-2" is not in the query result, so access comes from the current program, whose
        // ID matches the assigned "summer" program.
        assertTrue(handler.isAccessible(abTest(true, null, null, Arrays.asList(b2b), Arrays.asList(summer))));
        // Same partner and program, but no program is assigned to this test, so the customer is
        // refused.
        assertFalse(handler.isAccessible(abTest(true, null, null, Arrays.asList(b2b), Collections.emptyList())));
    }
}
