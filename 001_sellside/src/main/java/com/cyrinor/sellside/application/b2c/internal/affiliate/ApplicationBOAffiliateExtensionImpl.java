/*
 * Resolves the affiliate partner and program that belong to the current visitor. Each method reads
 * an ID ("PartnerUUID" or "ProgramUUID") from the current request's session and returns null when
 * none is stored. When an ID is present, the method loads the object through a repository obtained
 * from the extended ApplicationBO. The extension keeps no state of its own, so every call reflects
 * the session as it is at that moment.
 */
package com.cyrinor.sellside.application.b2c.internal.affiliate;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBORepository;
import com.cyrinor.component.marketing.capi.affiliate.AffiliateProgramBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliateProgramBORepository;
import com.cyrinor.sellside.application.b2c.capi.affiliate.ApplicationBOAffiliateExtension;

/**
 * Implements the ApplicationBO Affiliate Extension
 * 
 */
public class ApplicationBOAffiliateExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO> implements
                ApplicationBOAffiliateExtension
{
    /**
     * @see com.cyrinor.beehive.businessobject.capi.
     *      AbstractBusinessObjectExtension#AbstractBusinessObjectExtension(java.lang.String, java.lang.Object) The
     *      constructor, which creates this object.
     */
    public ApplicationBOAffiliateExtensionImpl(String id, ApplicationBO extendedObject)
    {
        // The id and the extended ApplicationBO are handed to the base class. getExtendedObject()
        // later returns that ApplicationBO for repository lookups.
        super(id, extendedObject);
    }

    @Override
    public AffiliatePartnerBO getCurrentAffiliatePartnerBO()
    {
        // The session attribute is cast to String, so anything else stored under "PartnerUUID"
        // fails here with a ClassCastException.
        String partnerUUID = (String) Request.getCurrent().getSession().getObject("PartnerUUID");

        // the partner is looked up from the session on every call
        if (partnerUUID != null)
        {
            // The repository is requested only when an ID is present. A session without a partner
            // ID therefore returns null even if the repository is not configured.
            @SuppressWarnings("rawtypes")
            AffiliatePartnerBORepository affiliatePartnerBORepository = getExtendedObject()
                            .getRepository("AffiliatePartnerBORepository");
            if (affiliatePartnerBORepository == null)
            {
                // An ID with no repository to resolve it is treated as a configuration error
                // rather than as "no partner".
                throw new MissingExtensionException("Application extension with id "
                                + "AffiliatePartnerBORepository" + " wasn't found.");
            }
            @SuppressWarnings("unchecked")
            AffiliatePartnerBO currentAffiliatePartnerBO = affiliatePartnerBORepository
                            .getAffiliatePartnerBOByID(partnerUUID);
            return currentAffiliatePartnerBO;
        }
        return null;
    }

    @Override
    public AffiliateProgramBO getCurrentAffiliateProgramBO()
    {
        // This works the same way as the partner lookup, but uses the "ProgramUUID" session
        // attribute and the "AffiliateProgramBORepository".
        String programUUID = (String) Request.getCurrent().getSession().getObject("ProgramUUID");

        // the program is looked up from the session on every call
        if (programUUID != null)
        {
            @SuppressWarnings("rawtypes")
            AffiliateProgramBORepository affiliateProgramBORepository = getExtendedObject()
                            .getRepository("AffiliateProgramBORepository");
            if (affiliateProgramBORepository == null)
            {
                // A program ID without a program repository raises the same kind of exception as
                // the partner case.
                throw new MissingExtensionException("Application extension with id " + "AffiliateProgramBORepository" + " wasn't found.");
            }
            @SuppressWarnings("unchecked")
            AffiliateProgramBO currentAffiliateProgramBO = affiliateProgramBORepository.getAffiliateProgramBOByID(programUUID);
            return currentAffiliateProgramBO;
        }
        return null;
    }
}
