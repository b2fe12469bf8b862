// Stand-in for the host platform's manager of the promotion preview configuration of the current request.
package com.cyrinor.component.marketing.capi.promotion.preview;

public interface PromotionPreviewConfigurationMgr
{
    PromotionPreviewConfiguration getCurrentPromotionPreviewConfiguration();

    boolean isPreviewMode();
}
