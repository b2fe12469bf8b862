/*
 * Copies the message to merchant from a basket's additional-information extension onto its basket
 * resource object, setting null when the extension is absent. resolve mutates the passed target
 * and hands back that same object.
 */
package com.cyrinor.sellside.rest.b2b.basket.v1.internal.mapper.basket;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.b2b.capi.basket.BasketBOAdditionalInformationExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.basket.BasketRO;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.ObjectMapperExtension;

/**
 * Mapper extension adding the message to merchant to the basket.
 */
public class BasketROMessageToMerchantMapper implements ObjectMapperExtension<BasketBO, BasketRO>
{
    @Override
    public BasketRO resolve(BasketBO source, BasketRO target)
    {
        Logger.debug(this, ">>> BasketROMapper extension '{}' invoked",  this.getClass().getSimpleName());

        target.setMessageToMerchant(getMessageToMerchant(source));

        return target;
    }

    private String getMessageToMerchant(BasketBO basketBO)
    {
        BasketBOAdditionalInformationExtension additionalInformationExt = basketBO.getExtension(BasketBOAdditionalInformationExtension.class);

        if (additionalInformationExt != null)
        {
            // The extension's value is passed through as is, so a null or empty message reaches
            // the resource unchanged; no emptiness check is done here, unlike in the update
            // handler.
            return additionalInformationExt.getMessageToMerchant();
        }

        return null;
    }
}
