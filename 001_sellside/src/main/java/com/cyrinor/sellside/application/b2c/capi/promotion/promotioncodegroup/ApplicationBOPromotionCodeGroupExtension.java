package com.cyrinor.sellside.application.b2c.capi.promotion.promotioncodegroup;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.promotion.capi.PromotionCodeGroupBORepository;

public interface ApplicationBOPromotionCodeGroupExtension extends
                BusinessObjectExtension<ApplicationBO>
{
    /**
     * extension id
     */
    public static final String EXTENSION_ID = "PromotionCodeGroup";

    /**
     * Returns the repository which contains the promotion code groups.
     * 
     * @return The repository which contains the promotion code groups
     */
    public PromotionCodeGroupBORepository getPromotionCodeGroupBORepository();
}
