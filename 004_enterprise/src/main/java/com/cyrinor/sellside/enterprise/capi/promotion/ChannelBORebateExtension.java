package com.cyrinor.sellside.enterprise.capi.promotion;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.promotion.capi.RebateBORepository;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;

/**
 * The Interface ChannelBORebateExtension.
 */
public interface ChannelBORebateExtension extends BusinessObjectExtension<ChannelBO> {
    /**
     * The constant EXTENSION_ID.
     */
    public static final String EXTENSION_ID = "Rebate";

    /**
     * Gets the rebateBORepository of the current user.
     * @return RebateBORepository
     */
    public RebateBORepository getRebateBORepository();
}
