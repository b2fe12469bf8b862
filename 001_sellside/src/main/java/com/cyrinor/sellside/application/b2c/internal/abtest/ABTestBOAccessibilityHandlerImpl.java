/*
 * Decides whether the current customer may see an A/B test. A test that is disabled or outside its
 * start/end period is never accessible. Otherwise the code tries three rules in order and stops at
 * the first that passes: the customer's segments against the test's assigned segments, then the
 * current affiliate partner against the assigned partners, then the current affiliate program
 * (with the partner) against the assigned programs. Each rule's data comes from a named extension
 * on the test and from request-scoped providers, and a performance sensor times the whole
 * decision.
 */
package com.cyrinor.sellside.application.b2c.internal.abtest;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.accessibility.PeriodCondition;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBODateTimeExtension;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;
import com.cyrinor.component.customer.capi.provider.CurrentCustomerBOProvider;
import com.cyrinor.component.customer.segment.capi.accessibility.CustomerSegmentBOAssignmentCondition;
import com.cyrinor.component.customer.segment.capi.provider.CustomerSegmentBOProvider;
import com.cyrinor.component.marketing.capi.abtest.ABTestBO;
import com.cyrinor.component.marketing.capi.abtest.ABTestBOAccessibilityHandler;
import com.cyrinor.component.marketing.capi.abtest.ABTestBOCustomerSegmentAssignmentExtension;
import com.cyrinor.component.marketing.capi.affiliate.ABTestBOAffiliateProgramAssignmentExtension;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliateProgramBO;
import com.cyrinor.component.marketing.capi.affiliate.CurrentAffiliateBOProvider;
import com.cyrinor.component.marketing.capi.affiliate.accessibility.AffiliateAssignmentCondition;
import com.cyrinor.sellside.appbase.b2c.internal.affiliate.ABTestBOAffiliatePartnerAssignmentExtension;

import java.util.Collection;
import java.util.Date;

import javax.inject.Inject;

/**
 * An enabled A/B test within its period is accessible if the current customer matches one of its conditions:
 * assigned customer segment, assigned affiliate partner or assigned affiliate program.
 */
public class ABTestBOAccessibilityHandlerImpl implements ABTestBOAccessibilityHandler
{
    /**
     * Each injected collaborator has a fallback: the providers and the performance manager are
     * looked up through NamingMgr on first use, and the conditions get instances in the
     * constructor.
     */
    @Inject
    private CurrentCustomerBOProvider      currentCustomerBOProvider;

    @Inject
    private PeriodCondition                dateCondition;

    @Inject
    private CustomerSegmentBOProvider      segmentProvider;

    @Inject
    private CustomerSegmentBOAssignmentCondition customerSegmentCondition;

    @Inject
    private AffiliateAssignmentCondition                 affiliateCondition;

    @Inject
    private CurrentAffiliateBOProvider            currentAffiliatePartnerBOProvider;

    @Inject
    private PerformanceMgr                 performanceMgr;

    /**
     * Constructor.
     */
    public ABTestBOAccessibilityHandlerImpl()
    {
        // These instances let the handler work when it is built without injection. Field injection
        // runs after the constructor, so injected conditions replace them when it is used.
        dateCondition = new PeriodCondition();
        customerSegmentCondition = new CustomerSegmentBOAssignmentCondition();
        affiliateCondition = new AffiliateAssignmentCondition();
    }

    @Override
    public boolean isAccessible(ABTestBO abTestBO)
    {
        // Try-with-resources closes the sensor on every return path, including the early true
        // returns and any exception.
        try (RuntimeSensor sensor = getPerformanceMgr().start("CLASS",
                        "ABTestBOAccessibilityHandlerImpl#isAccessible(ABTestBO)"))
        {
            // The customer is fetched before the enabled and period checks, so this lookup runs
            // even for a test that ends up inaccessible.
            final CustomerBO customerBO = getCurrentCustomerProvider().getCurrentCustomerBO();

            // The period is checked against the application's current date, not the JVM clock.
            Date currentDate = getCurrentDate(abTestBO.getContext());

            // if test is active and valid
            if (abTestBO.isEnabled() && dateCondition.evaluate(abTestBO.getStartDate(), abTestBO.getEndDate(), currentDate))
            {
                // if customer is in an assigned segment
                ABTestBOCustomerSegmentAssignmentExtension abtestBOCustomerSegmentAssignmentExtension = abTestBO
                                .getExtension("CustomerSegment");
                // The test's assigned segments are compared with the segments the segment provider
                // reports for this customer. The decision itself is left to the condition.
                Collection<CustomerSegmentBO> assignedSegments = abtestBOCustomerSegmentAssignmentExtension
                                .getCustomerSegmentBOs();
                Collection<CustomerSegmentBO> customerSegments = getSegmentProvider()
                                .getCustomerSegmentBOs(customerBO);

                // A segment match grants access without reading any affiliate data.
                if (customerSegmentCondition.evaluate(assignedSegments, customerSegments))
                {
                    return true;
                }
                else
                {
                    // if customer has allowed affiliate partner assigned
                    ABTestBOAffiliatePartnerAssignmentExtension abtestBOAffiliatePartnerAssignmentExtension = abTestBO
                                    .getExtension("AffiliatePartner");
                    // The partner check runs only when the segment check fails.
                    Collection<AffiliatePartnerBO> assignedPartners = abtestBOAffiliatePartnerAssignmentExtension
                                    .getAffiliatePartnerBOs();
                    // The current partner may be null when the session holds no partner ID. The
                    // condition receives it unchanged.
                    AffiliatePartnerBO currentPartner = getCurrentAffiliatePartnerBOProvider()
                                    .getCurrentAffiliatePartnerBO();

                    if (affiliateCondition.evaluate(assignedPartners, currentPartner))
                    {
                        return true;
                    }
                    else
                    {
                        // if customer has allowed affiliate program assigned
                        ABTestBOAffiliateProgramAssignmentExtension abTestBOAffiliateProgramAssignmentExtension = abTestBO
                                        .getExtension("AffiliateProgram");
                        final Collection<AffiliateProgramBO> assignedPrograms = abTestBOAffiliateProgramAssignmentExtension
                                        .getAffiliateProgramBOs();
                        // The program is read from the same affiliate provider as the partner.
                        // Both values come from the current session.
                        final AffiliateProgramBO currentProgram = getCurrentAffiliatePartnerBOProvider()
                                        .getCurrentAffiliateProgramBO();

                        // The partner is passed along with the program, so the condition can weigh
                        // both. Its result becomes the final answer.
                        return affiliateCondition.evaluate(assignedPrograms, currentProgram, currentPartner);
                    }
                }
            }
            // Reached only when the test is disabled or the current date fails the period
            // condition.
            return false;
        }
    }

    /**
     * Lazy NamingMgr lookup, used when injection left the field null. The result is cached in the
     * field for later calls.
     */
    private CustomerSegmentBOProvider getSegmentProvider()
    {
        if (segmentProvider == null)
        {
            segmentProvider = NamingMgr.getProvider(CustomerSegmentBOProvider.class);
        }
        return segmentProvider;
    }

    private CurrentCustomerBOProvider getCurrentCustomerProvider()
    {
        if (currentCustomerBOProvider == null)
        {
            currentCustomerBOProvider = NamingMgr.getProvider(CurrentCustomerBOProvider.class);
        }
        return currentCustomerBOProvider;
    }

    private CurrentAffiliateBOProvider getCurrentAffiliatePartnerBOProvider()
    {
        if (currentAffiliatePartnerBOProvider == null)
        {
            currentAffiliatePartnerBOProvider = NamingMgr.getProvider(CurrentAffiliateBOProvider.class);
        }
        return currentAffiliatePartnerBOProvider;
    }

    /**
     * The performance manager is resolved with getManager rather than getProvider, unlike the
     * other fallbacks.
     */
    private PerformanceMgr getPerformanceMgr()
    {
        if (performanceMgr == null)
        {
            performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
        }
        return performanceMgr;
    }
    
    /**
     * Reads the application from the business object context variable "CurrentApplicationBO" and
     * asks its "DateTime" extension for the current date. The context must hold that variable for
     * the lookup to succeed.
     */
    private Date getCurrentDate(BusinessObjectContext boContext)
    {
        ApplicationBO application = (ApplicationBO) boContext.getVariable("CurrentApplicationBO");
        ApplicationBODateTimeExtension dateTimeExtension = application.getExtension("DateTime");
        
        return dateTimeExtension.getCurrentDate();
    }
}
