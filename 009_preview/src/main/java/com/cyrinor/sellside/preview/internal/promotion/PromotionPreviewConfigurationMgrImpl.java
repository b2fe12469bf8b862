/*
 * Decides whether the current request runs in preview by looking up the ApplicationBO stored in
 * the current application context and checking its preview extension for a preview context. When
 * one is present, the manager wraps that context in a new promotion preview configuration; outside
 * preview it hands back null. Every call repeats the lookup from scratch, so the answer follows
 * whatever application the current context holds at that moment.
 */
package com.cyrinor.sellside.preview.internal.promotion;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.marketing.capi.promotion.preview.PromotionPreviewConfiguration;
import com.cyrinor.component.marketing.capi.promotion.preview.PromotionPreviewConfigurationMgr;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;

/**
 * Implementation of interface to provide current {@link PromotionPreviewConfiguration}.
 * 
 * @see PromotionPreviewConfigurationMgr
 */
public class PromotionPreviewConfigurationMgrImpl implements PromotionPreviewConfigurationMgr
{
    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.component.marketing.capi.promotion.preview.PromotionPreviewConfigurationMgr#
     * getCurrentPromotionPreviewConfiguration()
     */
    @Override
	public PromotionPreviewConfiguration getCurrentPromotionPreviewConfiguration()
    {
        // A new configuration is built on each call. The extension is fetched a second time here;
        // isPreviewMode has just confirmed that both it and its preview context were non-null.
        return isPreviewMode() ? new PromotionPreviewConfigurationImpl(getPreviewExtension().getPreviewContextBO())
                        : null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.component.marketing.capi.promotion.preview.PromotionPreviewConfigurationMgr#isPreviewMode
     * ()
     */
    @Override
	public boolean isPreviewMode()
    {
        ApplicationBOPreviewExtension extension = getPreviewExtension();

        // Preview mode needs both a preview extension and a preview context on it; a missing
        // extension gives false.
        return extension != null ? extension.getPreviewContextBO() != null : false;
    }

    private ApplicationBOPreviewExtension getPreviewExtension()
    {
        ApplicationBOPreviewExtension extension = null;

        AppContext appContext = AppContextUtil.getCurrentAppContext();
        // The ApplicationBO is read from the context variable "CurrentApplicationBO"; if it is
        // absent, the result is null.
        ApplicationBO applicationBO = (ApplicationBO)appContext.getVariable("CurrentApplicationBO");

        if (applicationBO == null)
        {
            // A missing ApplicationBO is logged and a null extension returned, so callers treat
            // this case as not being in preview.
            Logger.error(this, "ApplicationBO not available.");
        }
        else
        {
            extension = applicationBO.getExtension(ApplicationBOPreviewExtension.class);
        }

        return extension;
    }
}
