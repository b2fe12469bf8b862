/*
 * Copies a changed message to merchant from a basket resource object into the basket's
 * additional-information extension. isApplicable limits the handler to requests whose
 * messageToMerchant field changed. update writes the value, storing null when the message is null
 * or empty. Unlike the cost center handler, it records no error causes and does not touch the
 * transaction.
 */
package com.cyrinor.sellside.rest.b2b.basket.v1.internal.request.basket;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.b2b.capi.basket.BasketBOAdditionalInformationExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.basket.BasketRO;
import com.cyrinor.sellside.rest.common.v1.capi.handler.MethodInvocationResult;
import com.cyrinor.sellside.rest.common.v1.capi.handler.ObjectHandlerExtension;
import com.cyrinor.sellside.rest.common.v1.capi.util.Utils;

import java.util.Objects;

/**
 * Handle message to merchant updates for baskets.
 */
public class MessageToMerchantUpdateHandler implements ObjectHandlerExtension<BasketRO, BasketBO>
{
    /**
     * Checks whether the handler extension is applicable for the given resource object and business object. {@inheritDoc}
     */
    @Override
    public boolean isApplicable(BasketRO basketRO, BasketBO basketBO)
    {
        Objects.requireNonNull(basketRO);

        if (basketRO.isChanged("messageToMerchant"))
        {
            return true;
        }

        return false;
    }

    /**
     * Updates the given business object with values from the given resource object. {@inheritDoc}
     */
    @Override
    public void update(BasketRO basketRO, BasketBO basketBO, MethodInvocationResult<BasketBO> result)
    {
        Objects.requireNonNull(basketBO);
        Objects.requireNonNull(basketRO);

        // additional information

        BasketBOAdditionalInformationExtension additionalInformationExt = basketBO
                        .getExtension(BasketBOAdditionalInformationExtension.class);

        if (additionalInformationExt == null)
        {
            // A basket without the extension makes the method throw, so nothing is written and
            // result is left unchanged.
            throw new MissingExtensionException("Extension 'BasketBOAdditionalInformationExtension' is missing for basket '"
                                                + basketBO.getID() + "'.");
        }

        String message = basketRO.getMessageToMerchant();

        // An empty string is normalised to null, so an empty message and a null message leave the
        // stored value in the same state.
        if (Utils.isNotNullOrEmpty(message))
        {
            additionalInformationExt.setMessageToMerchant(message);
        }
        else
        {
            additionalInformationExt.setMessageToMerchant(null);
        }
    }
}
