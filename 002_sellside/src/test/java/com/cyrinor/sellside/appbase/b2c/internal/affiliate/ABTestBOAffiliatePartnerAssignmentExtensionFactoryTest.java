/*
 * Tests the affiliate partner assignment extensions of A/B tests and campaigns. Each runs the
 * pageable partner query and yields partner business objects for the returned rows. setUpHost
 * wires a business object context whose variables give the repository context and the query
 * executor. It also stubs the query to record its parameter map and return two rows. The partner
 * repository maps each row's UUID to a partner with that ID. The persistent A/B test or campaign,
 * and the A/B test's domain, come from factories and managers each test registers in the global
 * NamingMgr, which clearHost empties afterwards.
 */
package com.cyrinor.sellside.appbase.b2c.internal.affiliate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.component.marketing.capi.abtest.ABTestBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBORepository;
import com.cyrinor.component.marketing.capi.campaign.CampaignBO;
import com.cyrinor.component.marketing.internal.abtest.ABTestPO;
import com.cyrinor.component.marketing.internal.abtest.ABTestPOFactory;
import com.cyrinor.component.marketing.internal.abtest.ABTestPOKey;
import com.cyrinor.component.marketing.internal.affiliate.AffiliatePartnerPO;
import com.cyrinor.component.marketing.internal.campaign.CampaignPO;
import com.cyrinor.component.marketing.internal.campaign.CampaignPOFactory;
import com.cyrinor.component.marketing.internal.campaign.CampaignPOKey;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The affiliate partners of an A/B test or a campaign, as the query "marketing/GetAffiliatePartners" finds them.
 */
class ABTestBOAffiliatePartnerAssignmentExtensionFactoryTest
{
    private final QueryExecutor queries = mock(QueryExecutor.class);

    private final AffiliatePartnerBORepository partners = mock(AffiliatePartnerBORepository.class);

    private final BusinessObjectContext context = mock(BusinessObjectContext.class);

    /**
     * Holds one parameter map per query run, in call order. The tests read index 0, the first run.
     */
    private final List<Map<String, Object>> parameters = new ArrayList<>();

    @BeforeEach
    @SuppressWarnings("unchecked")
    void setUpHost() throws Exception
    {
        BusinessObjectRepositoryContext repositories = mock(BusinessObjectRepositoryContext.class);
        when(repositories.getRepository("AffiliatePartnerBORepository")).thenReturn(partners);
        when(context.getVariable("CurrentBusinessObjectRepositoryContext")).thenReturn(repositories);
        when(context.getVariable(QueryExecutor.NAME)).thenReturn(queries);
        List<AffiliatePartnerPO> found = Arrays.asList(partnerPO("AP-1"), partnerPO("AP-2"));
        // The answer builds a new row iterator on every call, so each query run yields both rows
        // again instead of an exhausted iterator.
        when(queries.executePageableQuery(eq("marketing/GetAffiliatePartners"), anyMap(), any())).thenAnswer(call -> {
            parameters.add(call.getArgument(1));
            Iterator<AffiliatePartnerPO> rows = found.iterator();
            PageableIterator<AffiliatePartnerPO> pageable = mock(PageableIterator.class);
            when(pageable.hasNext()).thenAnswer(c -> rows.hasNext());
            when(pageable.next()).thenAnswer(c -> rows.next());
            // Running the real forEachRemaining instead of the mock's no-op lets a caller that
            // consumes rows this way still get them from the stubbed hasNext and next.
            org.mockito.Mockito.doCallRealMethod().when(pageable).forEachRemaining(any());
            return pageable;
        });
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Stubs both halves of a partner: the row with the UUID, and the business object the
     * repository returns for that UUID, whose ID is the same string. This makes the IDs read back
     * equal the row UUIDs.
     */
    private AffiliatePartnerPO partnerPO(String uuid)
    {
        AffiliatePartnerPO partnerPO = mock(AffiliatePartnerPO.class);
        when(partnerPO.getUUID()).thenReturn(uuid);
        AffiliatePartnerBO partner = mock(AffiliatePartnerBO.class);
        when(partner.getID()).thenReturn(uuid);
        when(partners.getAffiliatePartnerBOByID(uuid)).thenReturn(partner);
        return partnerPO;
    }

    private static List<String> ids(java.util.Collection<AffiliatePartnerBO> partners)
    {
        List<String> ids = new ArrayList<>();
        partners.forEach(partner -> ids.add(partner.getID()));
        return ids;
    }

    @Test
    void partnersOfAnABTestAreQueriedInTheDomainOfThePartnerRepository() throws Exception
    {
        ABTestPO testPO = mock(ABTestPO.class);
        ABTestPOFactory tests = mock(ABTestPOFactory.class);
        // Mockito matches this argument with equals, so ABTestPOKey must compare by value with the
        // key the extension builds for testPO to be returned.
        when(tests.getObjectByPrimaryKey(new ABTestPOKey("T-1"))).thenReturn(testPO);
        NamingMgr.registerFactory(ABTestPO.class, tests);
        Domain partnerDomain = mock(Domain.class);
        DomainMgr domainMgr = mock(DomainMgr.class);
        when(domainMgr.getDomainByUUID("partners-uuid")).thenReturn(partnerDomain);
        NamingMgr.register("DomainMgr", domainMgr);
        // The partner domain is reached through the repository ID: getRepositoryID gives the UUID
        // that the mock DomainMgr maps to partnerDomain, and the query is expected to receive that
        // domain.
        when(partners.getRepositoryID()).thenReturn("partners-uuid");
        ABTestBO test = mock(ABTestBO.class);
        when(test.getID()).thenReturn("T-1");
        when(test.getContext()).thenReturn(context);

        ABTestBOAffiliatePartnerAssignmentExtension extension = (ABTestBOAffiliatePartnerAssignmentExtension)new ABTestBOAffiliatePartnerAssignmentExtensionFactory()
                        .createExtension(test);

        assertEquals(Arrays.asList("AP-1", "AP-2"), ids(extension.getAffiliatePartnerBOs()));
        // The query is expected to get the persistent A/B test under "ABTest", not the business
        // object.
        assertSame(testPO, parameters.get(0).get("ABTest"));
        assertSame(partnerDomain, parameters.get(0).get("Domain"));

        // After this restubbing every query run fails, and the extension is expected to report the
        // rejected query as IllegalStateException rather than pass it on.
        when(queries.executePageableQuery(eq("marketing/GetAffiliatePartners"), anyMap(), any()))
                        .thenThrow(new QueryRejectedException("too many"));
        assertThrows(IllegalStateException.class, extension::getAffiliatePartnerBOs);
    }

    @Test
    void partnersOfACampaignAreQueriedInTheCampaignsDomain()
    {
        // Unlike the A/B test case, no DomainMgr is registered here; the domain expected in the
        // query is the one of the campaign's persistent object.
        Domain campaignDomain = mock(Domain.class);
        CampaignPO campaignPO = mock(CampaignPO.class);
        when(campaignPO.getDomain()).thenReturn(campaignDomain);
        CampaignPOFactory campaigns = mock(CampaignPOFactory.class);
        when(campaigns.getObjectByPrimaryKey(new CampaignPOKey("C-1"))).thenReturn(campaignPO);
        NamingMgr.registerFactory(CampaignPO.class, campaigns);
        CampaignBO campaign = mock(CampaignBO.class);
        when(campaign.getID()).thenReturn("C-1");
        when(campaign.getContext()).thenReturn(context);

        CampaignBOAffiliatePartnerAssignmentExtension extension = (CampaignBOAffiliatePartnerAssignmentExtension)new CampaignBOAffiliatePartnerAssignmentExtensionFactory()
                        .createExtension(campaign);

        assertEquals(Arrays.asList("AP-1", "AP-2"), ids(extension.getAffiliatePartnerBOs()));
        // The query is expected to receive the persistent campaign under "Campaign", found through
        // the factory by the campaign ID "C-1".
        assertSame(campaignPO, parameters.get(0).get("Campaign"));
        assertSame(campaignDomain, parameters.get(0).get("Domain"));
    }
}
