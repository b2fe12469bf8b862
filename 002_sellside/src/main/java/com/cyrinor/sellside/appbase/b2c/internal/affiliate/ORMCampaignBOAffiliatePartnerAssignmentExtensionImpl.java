/*
 * Lists the affiliate partners linked to a campaign. It runs the same named query as the A/B test
 * variant, with the campaign's persistent object and that campaign's own domain as parameters.
 * Each persistent result is then resolved to a business object through the affiliate partner
 * repository. The campaign factory is looked up in the field initializer. The repository is
 * resolved in the constructor from the extended campaign's context, so a missing context variable
 * fails when the extension is created. The private getter only resolves the repository again if
 * that field is still null.
 */
package com.cyrinor.sellside.appbase.b2c.internal.affiliate;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBORepository;
import com.cyrinor.component.marketing.capi.campaign.CampaignBO;
import com.cyrinor.component.marketing.internal.affiliate.AffiliatePartnerPO;
import com.cyrinor.component.marketing.internal.campaign.CampaignPO;
import com.cyrinor.component.marketing.internal.campaign.CampaignPOFactory;
import com.cyrinor.component.marketing.internal.campaign.CampaignPOKey;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

public class ORMCampaignBOAffiliatePartnerAssignmentExtensionImpl extends AbstractBusinessObjectExtension<CampaignBO>
                implements CampaignBOAffiliatePartnerAssignmentExtension
{
    /**
     * The initializer runs during construction, so NamingMgr must be available whenever an
     * instance is created.
     */
    @Inject
    private CampaignPOFactory campaignFactory = NamingMgr.getInstance().lookupFactory(CampaignPO.class);

    @Inject
    private AffiliatePartnerBORepository affiliatePartnerBORepository;

    public ORMCampaignBOAffiliatePartnerAssignmentExtensionImpl(String extensionID, CampaignBO extendedObject)
    {
        super(extensionID, extendedObject);
        // Needs the campaign's context to hold a BusinessObjectRepositoryContext under
        // "CurrentBusinessObjectRepositoryContext", or construction throws.
        this.affiliatePartnerBORepository = (AffiliatePartnerBORepository)((BusinessObjectRepositoryContext)extendedObject
                        .getContext().getVariable("CurrentBusinessObjectRepositoryContext"))
                                        .getRepository("AffiliatePartnerBORepository");
    }

    /**
     * Get the related campaign persistent object.
     * 
     * @return the related campaign persistent object
     */
    private CampaignPO getCampaignPO()
    {
        // Loads the campaign's persistent object by the business object's ID; there is no null
        // check before its domain is read below.
        return campaignFactory.getObjectByPrimaryKey(new CampaignPOKey(getExtendedObject().getID()));
    }

    @Override
    public Collection<AffiliatePartnerBO> getAffiliatePartnerBOs()
    {
        String queryName = "marketing/GetAffiliatePartners";
        QueryExecutor queryExecutor = (QueryExecutor)getContext().getVariable(QueryExecutor.NAME);
        Map<String, Object> parameters = new HashMap<>();
        // Kept in a local so its domain can be passed as the "Domain" parameter.
        final CampaignPO campaignPO = getCampaignPO();
        parameters.put("Campaign", getCampaignPO());
        // The domain comes from the campaign itself, not from the repository ID used in the A/B
        // test variant.
        parameters.put("Domain", campaignPO.getDomain());

        Collection<AffiliatePartnerBO> affiliateBOs = new ArrayList<>();

        try
        {
            // (V) pageable
            final Iterator<AffiliatePartnerPO> customerIterator = queryExecutor.executePageableQuery(queryName,
                            parameters, new QueryContext());

            // Reads every page of the query result before any conversion starts.
            Collection<AffiliatePartnerPO> affiliatePOs = Iterators.createCollection(customerIterator);

            for (AffiliatePartnerPO afPO : affiliatePOs)
            {
                // Converts each result by UUID, so the returned list has one entry per query row,
                // in query order.
                affiliateBOs.add(getAffiliatePartnerBORepository().getAffiliatePartnerBOByID(afPO.getUUID()));
            }

        }
        catch (QueryRejectedException e)
        {
            // A rejected query becomes an unchecked IllegalStateException with the cause kept.
            throw new IllegalStateException("Query was rejected", e);
        }

        return affiliateBOs;

    }

    /**
     * Uses this extension's context rather than the campaign's, and only when the constructor left
     * the field null.
     */
    private AffiliatePartnerBORepository getAffiliatePartnerBORepository()
    {
        if ((affiliatePartnerBORepository == null))
        {
            BusinessObjectRepositoryContext boRepositoryContext = (BusinessObjectRepositoryContext)this.getContext()
                            .getVariable("CurrentBusinessObjectRepositoryContext");

            affiliatePartnerBORepository = (AffiliatePartnerBORepository)boRepositoryContext
                            .getRepository("AffiliatePartnerBORepository");

        }
        return affiliatePartnerBORepository;
    }
}
