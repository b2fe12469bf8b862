package com.cyrinor.sellside.enterprise.capi.promotion;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.promotion.capi.PromotionBORepository;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;

/**
 * The Interface ChannelBOPromotionExtension.
 */
public interface ChannelBOPromotionExtension extends BusinessObjectExtension<ChannelBO> {
    /**
     * The constant EXTENSION_ID.
     */
    public static final String EXTENSION_ID = "Promotion";

    /**
     * Gets the promotionBORepository of the current user.
     * @return PromotionBORepository
     */
    public PromotionBORepository getPromotionBORepository();

}
