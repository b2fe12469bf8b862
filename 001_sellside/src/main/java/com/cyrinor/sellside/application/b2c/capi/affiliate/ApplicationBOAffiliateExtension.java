package com.cyrinor.sellside.application.b2c.capi.affiliate;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliateProgramBO;

/**
 * This interface provides special access to the "general" data of an application. Affiliate is one of it
 * -- get the current affiliate program business object
 *
 */
public interface ApplicationBOAffiliateExtension extends BusinessObjectExtension<ApplicationBO>
{
    /** The EXTENSION_ID for this extension. */
    String EXTENSION_ID = "Affiliate";

    /**
     * Get the {@link AffiliateProgramBO} valid for the current user on the application.
     * @return current {@link AffiliateProgramBO} or <code>null</code> if there is no affiliate program
     *         available.
     */
    AffiliateProgramBO getCurrentAffiliateProgramBO();

    /**
     * Get the current {@link AffiliatePartnerBO} of the current user if it exists in the current affiliate
     * program.
     * @return current {@link AffiliatePartnerBO} or <code>null</code> if there is no affiliate partner
     *         available. Will only be available if a current affiliate program exists.
     */
    AffiliatePartnerBO getCurrentAffiliatePartnerBO();
}
