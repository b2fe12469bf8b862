package com.cyrinor.sellside.application.b2c.capi.promotion.promotioncode;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.promotion.capi.PromotionCodeBORepository;

public interface ApplicationBOPromotionCodeExtension extends
                BusinessObjectExtension<ApplicationBO>
{
    /**
     * extension id
     */
    public static final String EXTENSION_ID = "PromotionCode";

    /**
     * Returns the repository which contains the promotion codes.
     * 
     * @return The repository which contains the promotion codes
     */
    public PromotionCodeBORepository getPromotionCodeBORepository();
}
