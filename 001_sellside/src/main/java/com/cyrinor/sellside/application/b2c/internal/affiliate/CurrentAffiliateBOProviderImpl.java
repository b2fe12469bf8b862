/*
 * Gives the current affiliate partner and program to callers that have no ApplicationBO at hand.
 * Each call takes the "CurrentApplicationBO" from the current AppContext and delegates to that
 * application's "Affiliate" extension, which reads the session. The provider itself holds no
 * state.
 */
package com.cyrinor.sellside.application.b2c.internal.affiliate;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliateProgramBO;
import com.cyrinor.component.marketing.capi.affiliate.CurrentAffiliateBOProvider;
import com.cyrinor.sellside.application.b2c.capi.affiliate.ApplicationBOAffiliateExtension;

public class CurrentAffiliateBOProviderImpl implements CurrentAffiliateBOProvider
{
    @Override
    public AffiliatePartnerBO getCurrentAffiliatePartnerBO()
    {
        ApplicationBOAffiliateExtension applicationBOAffiliateExtension = getApplicationBOAffiliateExtension();
        return applicationBOAffiliateExtension.getCurrentAffiliatePartnerBO();
    }

    @Override
    public AffiliateProgramBO getCurrentAffiliateProgramBO()
    {
        ApplicationBOAffiliateExtension applicationBOAffiliateExtension = getApplicationBOAffiliateExtension();
        return applicationBOAffiliateExtension.getCurrentAffiliateProgramBO();
    }

    private ApplicationBOAffiliateExtension getApplicationBOAffiliateExtension()
    {
        // The application is resolved again on every call, so the result follows whichever
        // AppContext is current on this thread.
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        ApplicationBO applicationBO = (ApplicationBO) appContext.getVariable("CurrentApplicationBO");
        // The "Affiliate" extension is assumed to implement ApplicationBOAffiliateExtension. Its
        // methods supply both results of this provider.
        return applicationBO.getExtension("Affiliate");
    }
}
