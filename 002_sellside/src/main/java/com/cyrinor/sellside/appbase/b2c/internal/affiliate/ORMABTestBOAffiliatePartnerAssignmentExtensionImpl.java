/*
 * Lists the affiliate partners linked to an A/B test. It runs the named query
 * "marketing/GetAffiliatePartners" and converts each persistent object in the result into its
 * business object. The query gets two parameters: the test's persistent object, loaded by the
 * extended BO's ID, and the domain whose UUID is the affiliate partner repository's ID. The three
 * collaborators are field-injected. Each private getter falls back to a lookup when its field is
 * still null and stores the result, so later calls reuse it. A rejected query surfaces as
 * IllegalStateException.
 */
package com.cyrinor.sellside.appbase.b2c.internal.affiliate;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.component.marketing.capi.abtest.ABTestBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBORepository;
import com.cyrinor.component.marketing.internal.abtest.ABTestPO;
import com.cyrinor.component.marketing.internal.abtest.ABTestPOFactory;
import com.cyrinor.component.marketing.internal.abtest.ABTestPOKey;
import com.cyrinor.component.marketing.internal.affiliate.AffiliatePartnerPO;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

public class ORMABTestBOAffiliatePartnerAssignmentExtensionImpl extends AbstractBusinessObjectExtension<ABTestBO>
                implements ABTestBOAffiliatePartnerAssignmentExtension
{
    /**
     * Read only through getABTestFactory, which fills the field when injection did not.
     */
    @Inject
    private ABTestPOFactory abtestFactory;

    @Inject
    private AffiliatePartnerBORepository affiliatePartnerBORepository;

    @Inject
    private DomainMgr domainMgr;

    public ORMABTestBOAffiliatePartnerAssignmentExtensionImpl(String extensionID, ABTestBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    /**
     * Get the related AB test persistent object.
     * 
     * @return the related AB test persistent object
     */
    private ABTestPO getABTestPO()
    {
        // Maps the business object to its persistent counterpart through the shared ID, so both
        // must use the same primary key value.
        return getABTestFactory().getObjectByPrimaryKey(new ABTestPOKey(getExtendedObject().getID()));
    }

    @Override
    public Collection<AffiliatePartnerBO> getAffiliatePartnerBOs()
    {
        String queryName = "marketing/GetAffiliatePartners";
        // The query executor must be present in the extension's context under QueryExecutor.NAME.
        QueryExecutor queryExecutor = (QueryExecutor)getContext().getVariable(QueryExecutor.NAME);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("ABTest", getABTestPO());
        // The domain is found by treating the affiliate partner repository's ID as a domain UUID.
        parameters.put("Domain",
                        getDomainMgr().getDomainByUUID(getAffiliatePartnerBORepository().getRepositoryID()));

        Collection<AffiliatePartnerBO> affiliateBOs = new ArrayList<>();

        try
        {
            // (V) pageable
            final Iterator<AffiliatePartnerPO> customerIterator = queryExecutor.executePageableQuery(queryName,
                            parameters, new QueryContext());

            // Drains the pageable iterator into a collection, so every result page is read before
            // any conversion starts.
            Collection<AffiliatePartnerPO> affiliatePOs = Iterators.createCollection(customerIterator);

            for (AffiliatePartnerPO afPO : affiliatePOs)
            {
                // Each persistent row is looked up again as a business object by its UUID, so the
                // result keeps the query's order and size.
                affiliateBOs.add(getAffiliatePartnerBORepository().getAffiliatePartnerBOByID(afPO.getUUID()));
            }

        }
        catch (QueryRejectedException e)
        {
            // Turns the checked rejection into an unchecked exception; callers never get a partial
            // list.
            throw new IllegalStateException("Query was rejected", e);
        }

        return affiliateBOs;

    }

    /**
     * Lazy fallback: uses NamingMgr's factory for ABTestPO if nothing was injected.
     */
    private ABTestPOFactory getABTestFactory()
    {
        if ((this.abtestFactory == null))
        {
            this.abtestFactory = NamingMgr.getInstance().lookupFactory(ABTestPO.class);
        }
        return this.abtestFactory;
    }

    /**
     * Resolves the repository from the "CurrentBusinessObjectRepositoryContext" variable of this
     * extension's context. A missing variable would throw NullPointerException when getRepository
     * is called.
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

    /**
     * Looks the manager up by the name "DomainMgr" only when injection left the field null.
     */
    private DomainMgr getDomainMgr()
    {
        if ((domainMgr == null))
        {
            domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        }
        return domainMgr;
    }
}
